package com.lantevo;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int b1=0x7f020000;
        public static final int b2=0x7f020001;
        public static final int background=0x7f020002;
        public static final int bcolor=0x7f020003;
        public static final int bg=0x7f020004;
        public static final int homescreen=0x7f020005;
        public static final int introscreen=0x7f020006;
        public static final int layout_border=0x7f020007;
        public static final int logo=0x7f020008;
        public static final int mimg=0x7f020009;
        public static final int mimg1=0x7f02000a;
        public static final int mimg2=0x7f02000b;
        public static final int mimg3=0x7f02000c;
        public static final int seprator=0x7f02000d;
        public static final int t2m1=0x7f02000e;
        public static final int tlogo=0x7f02000f;
    }
    public static final class id {
        public static final int FrameLayout1=0x7f060028;
        public static final int ans=0x7f06003a;
        public static final int button1=0x7f060020;
        public static final int button2=0x7f060021;
        public static final int cb=0x7f060034;
        public static final int ccnm=0x7f06002f;
        public static final int cmpnm=0x7f060014;
        public static final int comp1=0x7f06002d;
        public static final int complist=0x7f060012;
        public static final int cont=0x7f06001d;
        public static final int cp=0x7f06003b;
        public static final int dd=0x7f060031;
        public static final int del=0x7f06003c;
        public static final int demo=0x7f06001a;
        public static final int displayLabel=0x7f060015;
        public static final int editText1=0x7f06001f;
        public static final int even_container=0x7f060013;
        public static final int faq=0x7f06001c;
        public static final int hea=0x7f060024;
        public static final int imageView1=0x7f060022;
        public static final int linboot=0x7f06000d;
        public static final int linearLayout1=0x7f060011;
        public static final int linearLayout2=0x7f060005;
        public static final int linearLayout3=0x7f060006;
        public static final int linearLayout4=0x7f060004;
        public static final int linearLayout5=0x7f060009;
        public static final int linearLayout6=0x7f060035;
        public static final int linearLayout7=0x7f06000e;
        public static final int linll=0x7f06000b;
        public static final int listView1=0x7f06000c;
        public static final int lupd=0x7f060030;
        public static final int md=0x7f060019;
        public static final int mdall=0x7f06003d;
        public static final int mono=0x7f06002c;
        public static final int mylist=0x7f060023;
        public static final int odd_container=0x7f060038;
        public static final int os=0x7f060033;
        public static final int qts=0x7f060039;
        public static final int quit=0x7f06001e;
        public static final int regisb=0x7f06002e;
        public static final int sr=0x7f060032;
        public static final int tV5=0x7f060007;
        public static final int tV6=0x7f06000a;
        public static final int tV7=0x7f060008;
        public static final int tVTOTVAL=0x7f060036;
        public static final int tVcr=0x7f060010;
        public static final int tVdr=0x7f06000f;
        public static final int tVfrm2=0x7f060002;
        public static final int tVrepnm=0x7f060001;
        public static final int text=0x7f060026;
        public static final int textView1=0x7f060016;
        public static final int texth=0x7f060025;
        public static final int tosfrm=0x7f060003;
        public static final int tsno=0x7f06002b;
        public static final int tvam=0x7f060018;
        public static final int tvdt=0x7f060037;
        public static final int tvpar=0x7f060017;
        public static final int tvrid=0x7f060027;
        public static final int tvxm1=0x7f060000;
        public static final int uemail=0x7f06002a;
        public static final int unm=0x7f060029;
        public static final int vyd=0x7f06001b;
    }
    public static final class layout {
        public static final int cbr=0x7f030000;
        public static final int compl=0x7f030001;
        public static final int complist_row_layout_even=0x7f030002;
        public static final int cont=0x7f030003;
        public static final int dd=0x7f030004;
        public static final int ddlist_row_layout_even=0x7f030005;
        public static final int ddlist_row_layout_odd=0x7f030006;
        public static final int foption=0x7f030007;
        public static final int getmono=0x7f030008;
        public static final int introscren=0x7f030009;
        public static final int main=0x7f03000a;
        public static final int mymsg=0x7f03000b;
        public static final int mymsg_list_row_layout_even=0x7f03000c;
        public static final int os=0x7f03000d;
        public static final int regpg=0x7f03000e;
        public static final int repooption=0x7f03000f;
        public static final int sr=0x7f030010;
        public static final int sr_list_row_layout_even=0x7f030011;
        public static final int sr_list_row_layout_odd=0x7f030012;
        public static final int xfaq=0x7f030013;
        public static final int xfaq_row_layout=0x7f030014;
    }
    public static final class menu {
        public static final int context_menu=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
