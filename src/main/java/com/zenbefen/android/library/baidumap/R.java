package com.zenbefen.android.library.baidumap;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int ic_launcher=0x7f020499;  
        public static final int my_location_gps_locked=0x7f02064d;  
        public static final int my_location_gps_locked_nor=0x7f02064e; 
        public static final int my_location_gps_locked_press=0x7f02064f;
        public static final int go_to_road_condition=0x7f0203c0;
        public static final int zoomin_idle_tool=0x7f020ddd;          
        public static final int zoomin_idle_tool_dis=0x7f020dde;        
        public static final int zoomin_idle_tool_hl=0x7f020ddf;         
        public static final int zoomin_selector=0x7f020de0;             
        public static final int zoomout_idle_tool=0x7f020de1;         
        public static final int zoomout_idle_tool_dis=0x7f020de2;        
        public static final int zoomout_idle_tool_hl=0x7f020de3;        
        public static final int zoomout_selector=0x7f020de4;      
        public static final int switch_list_2x=0x7f020aad;       
        public static final int switch_list_active_2x=0x7f020aae;
        public static final int switch_list_selector=0x7f020aaf; 
        public static final int switch_map_2x=0x7f020ab1;        
        public static final int switch_map_active_2x=0x7f020ab2; 
        public static final int switch_map_selector=0x7f020ab3;
        public static final int transfer_endsation_bg=0x7f020af4; 
        public static final int transfer_startsation_bg=0x7f020af5;
		public static final int metro_line_button_location=0x7f02055b;
		public static final int metro_line_button_location_pressed_2x=0x7f02055c; 
		public static final int metro_line_button_location_selecter=0x7f02055d;

        private drawable() {}
	}
    public static final class id {
    	public static final int bmapView=0x7f110178;          
        public static final int button1=0x7f110179;      
        public static final int text=0x7f110046;

        private id() {}
    }
    public static final class dimen {
    	public static final int activity_horizontal_margin=0x7f0d001c;  
    	
        public static final int activity_vertical_margin=0x7f0d006a;

        private dimen() {}
    }
    
    public static final class layout {
    	public static final int activity_main = 0x7f04002a;
        public static final int text_bubble = 0x7f040412;

        private layout() {}
    }
    
    public static final class string {
    	public static final int action_settings=0x7f0a0787;  
    	public static final int app_name=0x7f0a0036;   
    	public static final int hello_world=0x7f0a0877;  
    	public static final int route_search_empty=0x7f0a0907;        
        public static final int wrong_location_lat=0x7f0a0992;

        private string() {}
    }
    public static final class style {
    	public static final int AppBaseTheme=0x7f0e0021;      
        public static final int AppTheme=0x7f0e0022;
        public static final int ClusterIcon_TextAppearance=0x7f0e0113; 
        public static final int Bubble_TextAppearance_Light=0x7f0e010d;
        public static final int Bubble_TextAppearance_Dark=0x7f0e010c;

        private style() {}
    }
}
