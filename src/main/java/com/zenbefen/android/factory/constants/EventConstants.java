/*
 * Bundle keys exchanged between the event edit screen and its option screens, plus a helper that
 * reads the module's button colour from its config map.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Bundle keys passed between the event edit screen and its option screens, and the event button
 * colour.
 */
public class EventConstants {

    /**
     * All keys carry an "event_" prefix, so they stay apart from other extras in the same bundle.
     */
    public static final String TYPE = "event_type";
    public static final String BRIEF = "event_brief";
    public static final String UPDATE = "event_update";
    public static final String CHOICE_BEAN = "event_choice_bean";
    public static final String LIST_SELECTED_IDS = "event_list_selected_ids";
    public static final String LIST_SELECTED_TEXT = "event_list_selected_text";
    public static final String LIST_SINGLE = "event_list_single";
    public static final String LIST_MULTITEXT = "event_list_multitext";
    public static final String LIST_ATTENCHMENT = "event_list_attenchment";
    public static final String LIST_RADIO = "event_list_radio";
    public static final String LIST_MULTISELECT = "event_list_multiselect";
    public static final String VIDEO_BRIEF = "event_video_brief";

    /**
     * Button colour of the module (attrs/button_backgroundcolor), white when not set.
     */
    public static int getButtonBg(Map<String, String> module_data) {
        // Reads ButtonBgColor through getMultiColor and returns a colour int; a module that sets
        // no colour gets the "#ffffff" default.
        return ConfigureUtils.getMultiColor(module_data, ModuleData.ButtonBgColor, "#ffffff");
    }
}
