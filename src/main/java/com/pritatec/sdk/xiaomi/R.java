package com.pritatec.sdk.xiaomi;

public final class R {
    public static final class drawable {
        public static final int app_icon=0x7f010000;
        public static final int close_12x12=0x7f010001;
        public static final int mili_app_icon=0x7f010002;
    }
    public static final class id {
        public static final int mili_banner_root=0x7f020000;
        public static final int xiaomi_banner_close=0x7f020001;
    }
    public static final class layout {
        public static final int mili_idleboss_layout_banner_root=0x7f030000;
        public static final int mili_layout_banner_root=0x7f030001;
        public static final int mili_layout_splash_root=0x7f030002;
        public static final int xiaomi_banner_close=0x7f030003;
    }
    public static final class string {
        public static final int Banner=0x7f040000;
        public static final int HeroBorn=0x7f040001;
        public static final int MonsterDie=0x7f040002;
        public static final int OfflineProfit=0x7f040003;
        public static final int ShopDiamond=0x7f040004;
        public static final int ShopLucky=0x7f040005;
        public static final int ShopLuckyBandit=0x7f040006;
        public static final int ShopLuckyFruit=0x7f040007;
        public static final int ShopLuckyWheel=0x7f040008;
        public static final int app_name=0x7f040009;
        public static final int mili_app_name=0x7f04000a;
        public static final int mili_xiaomi_ad_app_id=0x7f04000b;
        public static final int position_ad_exit=0x7f04000c;
        public static final int position_ad_resume=0x7f04000d;
        public static final int position_ad_splash=0x7f04000e;
    }
    public static final class style {
        public static final int BaseUnityTheme=0x7f050000;
        public static final int UnityThemeSelector=0x7f050001;
        public static final int UnityThemeSelector_Translucent=0x7f050002;
    }
    public static final class xml {
        public static final int file_paths=0x7f060000;
    }
}
