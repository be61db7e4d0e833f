package com.evrevan;

public final class R {

    public static final class array {
        public static final int application_type_spinner = 2130903043;
        public static final int category_spinner = 2130903050;
        public static final int gender_spinner = 2130903058;
        public static final int pancardtype_spinner = 2130903064;
        public static final int title_spinner = 2130903076;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 2131099689;
        public static final int colorPrimary = 2131099722;
        public static final int colorPrimaryDark = 2131099723;
        public static final int green;
        public static final int orange;
        public static final int red;
        public static final int teal_200 = 2131099893;
        public static final int teal_700 = 2131099894;
        public static final int theme_color = 2131099897;
        public static final int transparent = 2131099900;
        public static final int white = 2131099918;
        public static final int secondaryColor = 2131099878;

        private color() {
        }

        static {
            green = 2131099791;
            orange = 2131099858;
            red = 2131099875;
        }
    }

    public static final class drawable {
        public static final int btn_bg = 2131230885;
        public static final int ic_launcher_background = 2131231116;
        public static final int ic_launcher_foreground = 2131231117;
        public static final int ic_rel_panplace = 2131231287;
        public static final int rel_panborder_edittext = 2131231471;
        public static final int rel_pancolor_calender = 2131231472;
        public static final int rel_pancontact_mobile = 2131231473;
        public static final int rel_panfirm_name = 2131231474;
        public static final int rel_panmmobile = 2131231475;
        public static final int rel_panmpancard = 2131231476;
        public static final int rel_panowner = 2131231477;
        public static final int rel_panreport;
        public static final int rel_pantext_view_border = 2131231479;
        public static final int rel_panviolet_button_background = 2131231480;

        private drawable() {
        }

        static {
            rel_panreport = 2131231478;
        }
    }

    public static final class id {
        public static final int CV_AckNo = 2131296265;
        public static final int CV_Amount = 2131296266;
        public static final int CV_ErrorMSG = 2131296267;
        public static final int CV_Status = 2131296268;
        public static final int CV_SuccessMSG = 2131296269;
        public static final int CV_TransactionID = 2131296270;
        public static final int CV_txnid = 2131296271;
        public static final int Cv_Reports = 2131296275;
        public static final int EditFromDate = 2131296282;
        public static final int EditToDate = 2131296283;
        public static final int RB_WithSing = 2131296305;
        public static final int RB_WithoutSing = 2131296306;
        public static final int RLCArd = 2131296307;
        public static final int RadioGroup = 2131296308;
        public static final int TxtRefId = 2131296320;
        public static final int TxtTxnAmount = 2131296321;
        public static final int TxtTxnStatus = 2131296322;
        public static final int btn_Submit = 2131296449;
        public static final int btn_aeps = 2131296456;
        public static final int btn_done = 2131296475;
        public static final int btn_raise = 2131296506;
        public static final int card = 2131296551;
        public static final int edit_DOB = 2131296676;
        public static final int edit_Nameasperadhar = 2131296677;
        public static final int edit_Nametobeprint = 2131296678;
        public static final int edit_emailid = 2131296679;
        public static final int edit_first = 2131296680;
        public static final int edit_last = 2131296681;
        public static final int edit_middle = 2131296682;
        public static final int edit_mobile = 2131296683;
        public static final int edit_place = 2131296684;
        public static final int frame1 = 2131296875;
        public static final int frame2 = 2131296876;
        public static final int frame3 = 2131296877;
        public static final int frame6 = 2131296878;
        public static final int frameasperadhar = 2131296879;
        public static final int image_fromdate = 2131296909;
        public static final int image_todate = 2131296910;
        public static final int image_type = 2131296911;
        public static final int layout_fromdate = 2131297059;
        public static final int layout_todate = 2131297073;
        public static final int linear_head = 2131297096;
        public static final int mainLayout = 2131297325;
        public static final int progressBar = 2131297448;
        public static final int recycle_transactions = 2131297529;
        public static final int spinner_apptype = 2131297644;
        public static final int spinner_category = 2131297645;
        public static final int spinner_gender = 2131297646;
        public static final int spinner_pancardtype = 2131297647;
        public static final int spinner_title = 2131297648;
        public static final int text_AckNo = 2131297742;
        public static final int text_Amount = 2131297743;
        public static final int text_Errormsg = 2131297744;
        public static final int text_Nametobeprint = 2131297745;
        public static final int text_Status = 2131297746;
        public static final int text_SuccessMSG = 2131297747;
        public static final int text_TransactionID = 2131297748;
        public static final int text_catogory = 2131297749;
        public static final int text_date_time = 2131297750;
        public static final int text_firmname = 2131297751;
        public static final int text_gender = 2131297752;
        public static final int text_mob = 2131297754;
        public static final int text_mobile = 2131297755;
        public static final int text_no_content = 2131297756;
        public static final int text_note = 2131297757;
        public static final int text_order_number = 2131297758;
        public static final int text_pancadtype = 2131297759;
        public static final int text_spinnerapptype = 2131297760;
        public static final int text_title = 2131297761;
        public static final int text_txnid = 2131297762;
        public static final int tv_ApplicantType = 2131298017;
        public static final int tv_Category = 2131298023;
        public static final int tv_Email = 2131298024;
        public static final int tv_Gender_DOB = 2131298025;
        public static final int tv_MobileNo = 2131298027;
        public static final int tv_Name = 2131298028;
        public static final int tv_NameOnCard = 2131298029;
        public static final int tv_Place = 2131298031;
        public static final int tv_Reason = 2131298034;
        public static final int tv_version = 2131298392;

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_nsdl_pan_response = 2131493235;
        public static final int rel_panactivity_main = 2131493304;
        public static final int rel_panactivity_nsdl_pan = 2131493305;
        public static final int rel_panactivity_transactions_report = 2131493306;
        public static final int rel_pancustom_progress_dialog = 2131493307;
        public static final int rel_panlayout_transactions = 2131493308;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755183;
        public static final int bluename = 2131755208;
        public static final int server_problem;

        private string() {
        }

        static {
            server_problem = 2131755661;
        }
    }

    public static final class style {
        public static final int CustomAlertDialogStyle = 2131820752;
        public static final int DialogTheme;
        public static final int Theme_EvreVan = 2131820933;
        public static final int Theme_EvreVan_ActionBar = 2131820934;
        public static final int myDialogTheme;

        private style() {
        }

        static {
            DialogTheme = 2131820754;
            myDialogTheme = 2131821094;
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131951618;

        private xml() {
        }
    }

    private R() {
    }
}
