package com.zenbefen.android.factory.constants;

/**
 * Config of the information module; it uses the common module keys and colours of ModuleData.
 */
public class InfomationModuleData extends ModuleData {
}
