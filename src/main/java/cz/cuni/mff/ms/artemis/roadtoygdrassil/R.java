package cz.cuni.mff.ms.artemis.roadtoygdrassil;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int background_menu=0x7f020000;
        public static final int button_back=0x7f020001;
        public static final int button_back_drawable=0x7f020002;
        public static final int button_back_hover=0x7f020003;
        public static final int button_continue=0x7f020004;
        public static final int button_home=0x7f020005;
        public static final int button_next=0x7f020006;
        public static final int button_next_drawable=0x7f020007;
        public static final int button_next_hover=0x7f020008;
        public static final int button_pause=0x7f020009;
        public static final int button_play=0x7f02000a;
        public static final int button_play_drawable=0x7f02000b;
        public static final int button_play_hover=0x7f02000c;
        public static final int button_previous=0x7f02000d;
        public static final int button_previous_drawable=0x7f02000e;
        public static final int button_previous_hover=0x7f02000f;
        public static final int button_repeat=0x7f020010;
        public static final int button_volume=0x7f020011;
        public static final int counter=0x7f020012;
        public static final int ic_launcher=0x7f020013;
        public static final int image_game_finished=0x7f020014;
        public static final int image_game_over=0x7f020015;
        public static final int level_active=0x7f020016;
        public static final int level_active_hover=0x7f020017;
        public static final int level_drawable=0x7f020018;
        public static final int level_inactive=0x7f020019;
        public static final int level_locked=0x7f02001a;
        public static final int level_star=0x7f02001b;
        public static final int menu_game=0x7f02001c;
        public static final int show_level=0x7f02001d;
        public static final int star_finished=0x7f02001e;
        public static final int title_menu=0x7f02001f;
        public static final int title_pause=0x7f020020;
        public static final int volume=0x7f020021;
        public static final int volume_off=0x7f020022;
        public static final int volume_off_hover=0x7f020023;
        public static final int volume_on=0x7f020024;
        public static final int volume_on_hover=0x7f020025;
        public static final int welcome_screen=0x7f020026;
    }
    public static final class string {
        public static final int action_settings=0x7f060000;
        public static final int app_name=0x7f060001;
        public static final int hello_world=0x7f060002;
        public static final int title_activity_level=0x7f060003;
    }
    public static final class id {
        public static final int background=0x7f080004;
        public static final int button_back=0x7f08000a;
        public static final int button_next=0x7f08000c;
        public static final int button_play=0x7f08000d;
        public static final int button_previous=0x7f08000b;
        public static final int button_sounds=0x7f080003;
        public static final int screen_levels=0x7f080002;
        public static final int screen_welcome=0x7f080001;
        public static final int star_first=0x7f080006;
        public static final int star_second=0x7f080007;
        public static final int star_third=0x7f080008;
        public static final int switcher_levels=0x7f080009;
        public static final int switcher_main=0x7f080000;
        public static final int text_level=0x7f080005;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int item_level=0x7f030001;
        public static final int screen_levels=0x7f030002;
        public static final int screen_welcome=0x7f030003;
    }
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
        public static final int rotate_left=0x7f040002;
        public static final int rotate_right=0x7f040003;
        public static final int selection_switcher_left_in=0x7f040004;
        public static final int selection_switcher_left_out=0x7f040005;
        public static final int selection_switcher_right_in=0x7f040006;
        public static final int selection_switcher_right_out=0x7f040007;
        public static final int view_switcher_in=0x7f040008;
        public static final int view_switcher_out=0x7f040009;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
