/*
 * Config key of the gold mall module, and the accessor that reads the currency unit shown after
 * prices, with a fixed default when unset.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Config keys of the gold mall module.
 */
public class ModGoldMallModuleData extends ModuleData {

    public static final String GoldMallCurrencyUnit = "attrs/goldMallCurrencyUnit";

    /**
     * Name of the currency shown after prices, "积分" when the module does not set one.
     */
    public static String getGoldMallCurrencyUnit(Map<String, String> module_data) {
        return ConfigureUtils.getMultiValue(module_data, GoldMallCurrencyUnit, "积分");
    }
}
