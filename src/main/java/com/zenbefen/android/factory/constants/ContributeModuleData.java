/*
 * Config keys of the contribute module, each a path under "attrs/" into the module's config map.
 * The class inherits the common keys of ModuleData.
 */
package com.zenbefen.android.factory.constants;

/**
 * Config keys (module attrs) of the contribute (tip-off) module.
 */
public class ContributeModuleData extends ModuleData {

    /**
     * Keys keep the "attrs/" prefix because the config lookups take the full path, not the bare
     * attribute name.
     */
    public static final String navBarTitle = "attrs/navBarTitle";
    public static final String rightButtonTitle = "attrs/rightButtonTitle";
    public static final String rightButtonOutLink = "attrs/rightButtonOutLink";
    public static final String columnHiddenAll = "attrs/columnHiddenAll";
    public static final String showAnonymous = "attrs/showAnonymous";
    public static final String create_content_hint = "attrs/create_content_hint";
    public static final String showAddress = "attrs/showAddress";
    public static final String isNeedPhoneNum = "attrs/isNeedPhoneNum";
    public static final String showReport = "attrs/showReport";
    public static final String showStatus = "attrs/showStatus";
    public static final String isOpenCloudStatisticsLike = "attrs/isOpenCloudStatisticsLike";
}
