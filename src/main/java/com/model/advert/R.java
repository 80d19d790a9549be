package com.model.advert;

public final class R {
    private R() {}

    public static final class id {
        public static int layoutBanner = 2131231802;
        public static int tvName = 2131232430;

        private id() {}
    }

    public static final class layout {
        public static int layout_banner_bottom = 2131427645;

        private layout() {}
    }
}
