package com.alivc.player;

/**
 * Stand-in for the Aliyun player's AliyunErrorCode: the error kinds the app sorts player errors
 * by. Each has its own code; the codes are this stand-in's own.
 */
public enum AliyunErrorCode {
    ALIVC_ERROR_LOADING_TIMEOUT(4001),
    ALIVC_ERROR_REQUEST_DATA_ERROR(4002),
    ALIVC_ERR_NO_NETWORK(4003),
    ALIVC_ERR_LOADING_FAILED(4004),
    ALIVC_ERR_INVALID_INPUTFILE(4005),
    ALIVC_ERROR_NO_INPUTFILE(4006),
    ALIVC_ERR_READ_DATA_FAILED(4007),
    ALIVC_ERR_UNKNOWN(4008),
    ALIVC_ERR_INVALID_PARAM(4009),
    ALIVC_ERROR_DECODE_FAILED(4010),
    ALIVC_ERR_MEDIA_UNSUPPORTED(4011),
    ALIVC_ERR_NO_SUPPORT_CODEC(4012);

    private final int code;

    AliyunErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
