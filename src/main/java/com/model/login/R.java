package com.model.login;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int activity_splash = 2131427371;
        public static int dialog_show_initial = 2131427443;
        public static int dialog_login = 2131427440;

        private layout() {
        }
    }

    public static final class id {
        public static int splash_container = 2131232315;
        public static int layoutPrivacy = 2131231808;
        public static int tvPrivacy = 2131232432;
        public static int imageCheck = 2131231094;
        public static int imageClose = 2131231095;
        public static int tv_cancel = 2131232445;
        public static int tv_content = 2131232447;
        public static int layoutLogin = 2131231806;
        public static int tv_sure = 2131232469;

        private id() {
        }
    }

    public static final class drawable {
        public static int bg_popup_window = 2131165321;
        public static int bg_dialog_initial = 2131165314;
        public static int ic_we_chat_login = 2131165399;
        public static int ic_close = 2131165370;
        public static int ic_checked = 2131165366;
        public static int ic_uncheck = 2131165396;
        public static int icon_splash = 2131165420;

        private drawable() {
        }
    }
}
