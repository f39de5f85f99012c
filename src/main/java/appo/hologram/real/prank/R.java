package appo.hologram.real.prank;

public final class R {
    public static final class anim {
        public static final int alpha_anim_rhgrm=0x7f040000;
        public static final int anim_left_out=0x7f040001;
        public static final int anim_right_in=0x7f040002;
        public static final int appsplashanim=0x7f040003;
    }
    public static final class array {
        public static final int CountryCodes=0x7f070000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int _d_color=0x7f020000;
        public static final int air_rhhgrm=0x7f020001;
        public static final int applynew_rhhgrm=0x7f020002;
        public static final int backword_rhhgrm=0x7f020003;
        public static final int bg_home_rhhgrm=0x7f020004;
        public static final int bg_rhhgrm=0x7f020005;
        public static final int bus_rhhgrm=0x7f020006;
        public static final int button_rhhgrm=0x7f020007;
        public static final int cancelbuttons_rhhgrm=0x7f020008;
        public static final int capture_rhhgrm=0x7f020009;
        public static final int car_rhhgrm=0x7f02000a;
        public static final int close1_rhhgrm=0x7f02000b;
        public static final int ex_no_rhhgrm=0x7f02000c;
        public static final int ex_rate_us_rhhgrm=0x7f02000d;
        public static final int ex_yes_rhhgrm=0x7f02000e;
        public static final int forword_rhhgrm=0x7f02000f;
        public static final int gun_rhhgrm=0x7f020010;
        public static final int help_rhhgrm=0x7f020011;
        public static final int hollomen_rhhgrm=0x7f020012;
        public static final int holo_base_rhhgrm=0x7f020013;
        public static final int ic_launcher_rhhgrm=0x7f020014;
        public static final int icon_rhhgrm=0x7f020015;
        public static final int menu_rhhgrm=0x7f020016;
        public static final int newca_rhhgrm=0x7f020017;
        public static final int off_rhhgrm=0x7f020018;
        public static final int on_rhhgrm=0x7f020019;
        public static final int plane_rhhgrm=0x7f02001a;
        public static final int privacy_button=0x7f02001b;
        public static final int rays_rhhgrm=0x7f02001c;
        public static final int select_home_rhhgrm=0x7f02001d;
        public static final int share_rhhgrm=0x7f02001e;
        public static final int splash_rhhgrm=0x7f02001f;
        public static final int start_button_rhhgrm=0x7f020020;
    }
    public static final class id {
        public static final int LLayout_top=0x7f090001;
        public static final int LLayout_upper=0x7f090002;
        public static final int Layout_bottom=0x7f090006;
        public static final int Layout_lower=0x7f090007;
        public static final int Linear_Layout_app=0x7f09000a;
        public static final int RelativeL02=0x7f090000;
        public static final int _button_back_rhgrm=0x7f090026;
        public static final int _button_forward_rhgrm=0x7f090025;
        public static final int _buttonapply_rhgrm=0x7f090022;
        public static final int _buttoncancel_rhgrm=0x7f090023;
        public static final int adViewContainer=0x7f090008;
        public static final int apposplashlayout1=0x7f09002b;
        public static final int bg=0x7f090014;
        public static final int body_rhhgrm=0x7f090015;
        public static final int button_help_rhhgrm=0x7f09001b;
        public static final int button_menu_rhgrm=0x7f090012;
        public static final int button_select_rhhgrm=0x7f09001c;
        public static final int button_share_rhhgrm=0x7f09001a;
        public static final int button_show_3d_object_rhgrm=0x7f09000f;
        public static final int button_start_rhhgrm=0x7f090019;
        public static final int buttonsaveimage_rhgrm=0x7f09000d;
        public static final int clearbutton=0x7f090021;
        public static final int container_rhgrm=0x7f09000b;
        public static final int exit_cancel_rhhgrm=0x7f090018;
        public static final int exit_rhhgrm=0x7f090016;
        public static final int fulladWebView_intertital=0x7f090020;
        public static final int imageView1=0x7f09000e;
        public static final int imageView_maodel_3d_rhgrm=0x7f090010;
        public static final int imageView_object_rhgrm=0x7f090011;
        public static final int imageView_themeset_rhhgrm=0x7f090024;
        public static final int inter_webView_internal=0x7f090005;
        public static final int interstital_framelayout=0x7f09001f;
        public static final int privacy_scroll=0x7f090028;
        public static final int privacyaccept=0x7f09002a;
        public static final int privacyframe=0x7f09001d;
        public static final int privacyweb=0x7f090029;
        public static final int rateus_rhhgrm=0x7f090017;
        public static final int sView=0x7f09000c;
        public static final int textView1=0x7f090027;
        public static final int textView21=0x7f09001e;
        public static final int textView_help_rhgrm=0x7f090013;
        public static final int wv_internal=0x7f090004;
        public static final int wv_lower=0x7f090009;
        public static final int wv_upper=0x7f090003;
    }
    public static final class layout {
        public static final int activity_main_real_holo=0x7f030000;
        public static final int application_help=0x7f030001;
        public static final int exitdialog_rhhgrm=0x7f030002;
        public static final int home_page_rhhgrm=0x7f030003;
        public static final int interstitalappolayout=0x7f030004;
        public static final int main_dialog=0x7f030005;
        public static final int privacy_dialog=0x7f030006;
        public static final int splashscreen=0x7f030007;
    }
    public static final class string {
        public static final int action_settings=0x7f060002;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int DialogAnimation_rhhgrm=0x7f080001;
        public static final int customDialog_rhhgrm=0x7f080002;
    }
}
