package com.welvovan.kalendarmodrany;

public final class R {

    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int colorEventBackground = 2131034160;
        public static int colorEventBorder = 2131034161;
        public static int colorIcRefresh = 2131034162;
        public static int white = 2131034886;

        private color() {
        }
    }

    public static final class dimen {
        public static int fab_margin = 2131099792;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int border_background = 2131165306;
        public static int ic_launcher_background = 2131165330;
        public static int ic_launcher_foreground = 2131165331;
        public static int ic_refresh = 2131165339;

        private drawable() {
        }
    }

    public static final class id {
        public static int FirstFragment = 2131230725;
        public static int SecondFragment = 2131230733;
        public static int action_FirstFragment_to_SecondFragment = 2131230773;
        public static int action_SecondFragment_to_FirstFragment = 2131230774;
        public static int action_events = 2131230785;
        public static int action_refresh = 2131230792;
        public static int action_settings = 2131230793;
        public static int attendeesLabelTextView = 2131230811;
        public static int attendeesTextView = 2131230812;
        public static int btnOmluvit = 2131230828;
        public static int btnPrihlasit = 2131230829;
        public static int buttonCommentsContainer = 2131230830;
        public static int buttonContainer = 2131230831;
        public static int commentCommentEditText = 2131230855;
        public static int commentCommentTextView = 2131230856;
        public static int commentDateTextView = 2131230857;
        public static int commentSeparatorTextView = 2131230858;
        public static int commentsBtnBack = 2131230859;
        public static int commentsBtnOdeslat = 2131230860;
        public static int commentsContainer = 2131230861;
        public static int commentsNameTextView = 2131230862;
        public static int commentsRecyclerView = 2131230863;
        public static int dateTextView = 2131230880;
        public static int descriptionTextView = 2131230888;
        public static int emailEditText = 2131230919;
        public static int errorMessageTextView = 2131230925;
        public static int eventBtnComments = 2131230926;
        public static int excusedLabelTextView = 2131230927;
        public static int excusedTextView = 2131230928;
        public static int fragment_container = 2131230946;
        public static int loginButton = 2131230992;
        public static int nameTextView = 2131231054;
        public static int nav_graph = 2131231056;
        public static int nav_host_fragment_content_main = 2131231058;
        public static int notRespondedLabelTextView = 2131231074;
        public static int notRespondedTextView = 2131231075;
        public static int passwordEditText = 2131231105;
        public static int recyclerView = 2131231120;
        public static int retryButton = 2131231122;
        public static int timeTextView = 2131231225;
        public static int toolbar = 2131231230;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int content_main = 2131427357;
        public static int fragment_comments = 2131427374;
        public static int fragment_first = 2131427375;
        public static int fragment_settings = 2131427376;
        public static int item_comment = 2131427379;
        public static int item_event = 2131427380;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_main = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher_background = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_hdpi = 2131623938;
        public static int ic_launcher_mdpi = 2131623939;
        public static int ic_launcher_xhdpi = 2131623940;
        public static int ic_launcher_xxhdpi = 2131623941;
        public static int ic_launcher_xxxhdpi = 2131623942;
        public static int ic_luncher = 2131623943;
        public static int ic_luncher_round = 2131623944;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int nav_graph = 2131689472;

        private navigation() {
        }
    }

    public static final class string {
        public static int action_settings = 2131820571;
        public static int app_name = 2131820573;
        public static int first_fragment_label = 2131820598;
        public static int lorem_ipsum = 2131820602;
        public static int next = 2131820705;
        public static int previous = 2131820711;
        public static int second_fragment_label = 2131820716;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_KalendarModrany = 2131886169;
        public static int Theme_KalendarModrany = 2131886632;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int network_security_config = 2132017154;

        private xml() {
        }
    }
}
