package com.renretix.beatit;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ab0=0x7f020000;
        public static final int ab1=0x7f020001;
        public static final int ab2=0x7f020002;
        public static final int ab3=0x7f020003;
        public static final int abn1=0x7f020004;
        public static final int abn2=0x7f020005;
        public static final int abn3=0x7f020006;
        public static final int back2=0x7f020007;
        public static final int backbeach=0x7f020008;
        public static final int backdyd=0x7f020009;
        public static final int backdyd3=0x7f02000a;
        public static final int backwenge=0x7f02000b;
        public static final int cz1=0x7f02000c;
        public static final int cz2=0x7f02000d;
        public static final int cz3=0x7f02000e;
        public static final int dds=0x7f02000f;
        public static final int expand=0x7f020010;
        public static final int ic_luncher=0x7f020011;
        public static final int jh1=0x7f020012;
        public static final int jh2=0x7f020013;
        public static final int logo=0x7f020014;
        public static final int mbutton=0x7f020015;
        public static final int n0=0x7f020016;
        public static final int n1=0x7f020017;
        public static final int n2=0x7f020018;
        public static final int n3=0x7f020019;
        public static final int n4=0x7f02001a;
        public static final int n5=0x7f02001b;
        public static final int n6=0x7f02001c;
        public static final int n7=0x7f02001d;
        public static final int n8=0x7f02001e;
        public static final int n9=0x7f02001f;
        public static final int nmenu=0x7f020020;
        public static final int rocket=0x7f020021;
        public static final int rocket1=0x7f020022;
        public static final int rocket2=0x7f020023;
        public static final int rocket3=0x7f020024;
        public static final int rocket4=0x7f020025;
        public static final int scoreback=0x7f020026;
    }
    public static final class id {
        public static final int adLayout=0x7f070001;
        public static final int adView=0x7f070002;
        public static final int menu_settings=0x7f070003;
        public static final int shrew_gameview=0x7f070000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int activity_main=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040001;
        public static final int menu_settings=0x7f040002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        /**  Application theme.
         */
        public static final int AppTheme=0x7f050001;
    }
}
