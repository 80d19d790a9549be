package com.model.user;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int dialog_hide = 0x7f02001c;
        public static int dialog_show = 0x7f02001d;
    }

    public static final class color {
        private color() {
        }

        public static int colorRed = 0x7f050044;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int arrow_next = 0x7f070078;
        public static int bg_dialog_card = 0x7f070081;
        public static int bg_edit_feedback = 0x7f070084;
        public static int bg_mine_buy = 0x7f070087;
        public static int ic_agreement = 0x7f0700af;
        public static int ic_document = 0x7f0700bd;
        public static int ic_feedback = 0x7f0700c4;
        public static int ic_privacy = 0x7f0700ce;
        public static int ic_user_normal = 0x7f0700d5;
        public static int ic_version = 0x7f0700d6;
        public static int mine_selector_img = 0x7f0701f3;
        public static int tab_mine_normal = 0x7f0702d1;
        public static int tab_mine_sel = 0x7f0702d2;
        public static int text_color_selected_main = 0x7f0702d7;
        public static int top_border_white = 0x7f0702db;
    }

    public static final class id {
        private id() {
        }

        public static int btn_later = 0x7f0800df;
        public static int btn_update = 0x7f0800e5;
        public static int dialog_container = 0x7f080123;
        public static int edit_problem = 0x7f08013a;
        public static int edit_want = 0x7f08013c;
        public static int layoutUser = 0x7f080441;
        public static int notLogin = 0x7f0804a6;
        public static int recyclerView = 0x7f0804e6;
        public static int refreshLayout = 0x7f0804ec;
        public static int tvBuy = 0x7f0806a0;
        public static int tvCoins = 0x7f0806a3;
        public static int tvDelete = 0x7f0806a5;
        public static int tvDesc = 0x7f0806a6;
        public static int tvDocument = 0x7f0806a7;
        public static int tvLogOut = 0x7f0806ab;
        public static int tvLoginOut = 0x7f0806ac;
        public static int tvSetting = 0x7f0806b4;
        public static int tvTime = 0x7f0806b6;
        public static int tvTitle = 0x7f0806b8;
        public static int tv_content = 0x7f0806bf;
        public static int tv_feedback = 0x7f0806c5;
        public static int tv_privacy = 0x7f0806cf;
        public static int tv_title = 0x7f0806d6;
        public static int tv_upload = 0x7f0806d9;
        public static int tv_version = 0x7f0806da;
        public static int userCounts = 0x7f0806f1;
        public static int userHeader = 0x7f0806f2;
        public static int userInfo = 0x7f0806f3;
        public static int userName = 0x7f0806f4;
        public static int view_feedback = 0x7f0806fb;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_coins_record = 0x7f0b001e;
        public static int activity_feedback = 0x7f0b0023;
        public static int activity_setting = 0x7f0b002a;
        public static int dialog_update = 0x7f0b0074;
        public static int fragment_mine = 0x7f0b0076;
        public static int item_coins_record = 0x7f0b007c;
    }
}
