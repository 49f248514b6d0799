package com.norvemex.clock;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class anim {
        public static final int exit_full_screen=0x7f040000;
        public static final int full_screen=0x7f040001;
    }
    public static final class array {
        public static final int UMageList=0x7f060000;
        public static final int UMgenderList=0x7f060001;
    }
    public static final class attr {
        public static final int imageHeight=0x7f010001;
        public static final int imageReflectionRatio=0x7f010004;
        public static final int imageWidth=0x7f010000;
        public static final int reflectionGap=0x7f010003;
        public static final int withReflection=0x7f010002;
    }
    public static final class drawable {
        public static final int d_00_00=0x7f020000;
        public static final int d_01_00=0x7f020001;
        public static final int d_02_00=0x7f020002;
        public static final int d_03_00=0x7f020003;
        public static final int d_04_00=0x7f020004;
        public static final int d_05_00=0x7f020005;
        public static final int d_06_00=0x7f020006;
        public static final int d_07_00=0x7f020007;
        public static final int d_08_00=0x7f020008;
        public static final int d_09_00=0x7f020009;
        public static final int d_10_00=0x7f02000a;
        public static final int d_11_00=0x7f02000b;
        public static final int d_12_00=0x7f02000c;
        public static final int d_13_00=0x7f02000d;
        public static final int d_14_00=0x7f02000e;
        public static final int d_15_00=0x7f02000f;
        public static final int d_16_00=0x7f020010;
        public static final int d_17_00=0x7f020011;
        public static final int d_18_00=0x7f020012;
        public static final int d_19_00=0x7f020013;
        public static final int d_20_00=0x7f020014;
        public static final int d_21_00=0x7f020015;
        public static final int d_22_00=0x7f020016;
        public static final int d_23_00=0x7f020017;
        public static final int heart_like=0x7f020018;
        public static final int heart_normal=0x7f020019;
        public static final int icon=0x7f02001a;
        public static final int more=0x7f02001b;
        public static final int old_umeng_analyse_write_feedback_normal=0x7f02001c;
        public static final int old_umeng_analyse_write_feedback_pressed=0x7f02001d;
        public static final int umeng_analyse_blank_selector=0x7f02001e;
        public static final int umeng_analyse_bottom_banner=0x7f02001f;
        public static final int umeng_analyse_dev_bubble=0x7f020020;
        public static final int umeng_analyse_feedback_bar_bg=0x7f020021;
        public static final int umeng_analyse_feedback_list_item=0x7f020022;
        public static final int umeng_analyse_feedback_list_item_pressed=0x7f020023;
        public static final int umeng_analyse_feedback_list_item_selector=0x7f020024;
        public static final int umeng_analyse_gradient_green=0x7f020025;
        public static final int umeng_analyse_gradient_orange=0x7f020026;
        public static final int umeng_analyse_gray_frame=0x7f020027;
        public static final int umeng_analyse_point_new=0x7f020028;
        public static final int umeng_analyse_point_normal=0x7f020029;
        public static final int umeng_analyse_see_list_normal=0x7f02002a;
        public static final int umeng_analyse_see_list_pressed=0x7f02002b;
        public static final int umeng_analyse_see_list_selector=0x7f02002c;
        public static final int umeng_analyse_submit_selector=0x7f02002d;
        public static final int umeng_analyse_top_banner=0x7f02002e;
        public static final int umeng_analyse_user_bubble=0x7f02002f;
        public static final int umeng_analyse_write_feedback_normal=0x7f020030;
        public static final int umeng_analyse_write_feedback_pressed=0x7f020031;
        public static final int umeng_analyse_write_feedback_selector=0x7f020032;
    }
    public static final class id {
        public static final int container=0x7f070001;
        public static final int coverflowReflect=0x7f070003;
        public static final int marketLink=0x7f070000;
        public static final int picture=0x7f070004;
        public static final int timeSwitcher=0x7f070002;
        public static final int umeng_analyse_app=0x7f070005;
        public static final int umeng_analyse_appIcon=0x7f070006;
        public static final int umeng_analyse_atomLinearLayout=0x7f07000c;
        public static final int umeng_analyse_atom_left_margin=0x7f07000d;
        public static final int umeng_analyse_atom_right_margin=0x7f070011;
        public static final int umeng_analyse_atomtxt=0x7f07000f;
        public static final int umeng_analyse_bottom_sub=0x7f070013;
        public static final int umeng_analyse_btnSendFb=0x7f070015;
        public static final int umeng_analyse_bubble=0x7f07000e;
        public static final int umeng_analyse_description=0x7f07000a;
        public static final int umeng_analyse_dev_reply=0x7f07001a;
        public static final int umeng_analyse_editTxtFb=0x7f070014;
        public static final int umeng_analyse_exitBtn=0x7f07001e;
        public static final int umeng_analyse_feedback_age_spinner=0x7f070024;
        public static final int umeng_analyse_feedback_content=0x7f070023;
        public static final int umeng_analyse_feedback_conversation_title=0x7f070012;
        public static final int umeng_analyse_feedback_gender_spinner=0x7f070025;
        public static final int umeng_analyse_feedback_see_list_btn=0x7f070022;
        public static final int umeng_analyse_feedback_submit=0x7f070026;
        public static final int umeng_analyse_feedback_umeng_title=0x7f070021;
        public static final int umeng_analyse_feedbackpreview=0x7f070019;
        public static final int umeng_analyse_imgBtn_submitFb=0x7f070017;
        public static final int umeng_analyse_new_dev_reply_box=0x7f07001d;
        public static final int umeng_analyse_new_reply_alert_title=0x7f07001c;
        public static final int umeng_analyse_new_reply_notifier=0x7f070018;
        public static final int umeng_analyse_notification=0x7f070008;
        public static final int umeng_analyse_progress_bar=0x7f07000b;
        public static final int umeng_analyse_progress_text=0x7f070007;
        public static final int umeng_analyse_rootId=0x7f070020;
        public static final int umeng_analyse_see_detail_btn=0x7f07001f;
        public static final int umeng_analyse_state_or_date=0x7f07001b;
        public static final int umeng_analyse_stateOrTime=0x7f070010;
        public static final int umeng_analyse_title=0x7f070009;
        public static final int umeng_analyse_um_feedbacklist_title=0x7f070016;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int main=0x7f030001;
        public static final int umeng_analyse_download_notification=0x7f030002;
        public static final int umeng_analyse_feedback_atom=0x7f030003;
        public static final int umeng_analyse_feedback_conversation=0x7f030004;
        public static final int umeng_analyse_feedback_conversation_item=0x7f030005;
        public static final int umeng_analyse_feedback_conversations=0x7f030006;
        public static final int umeng_analyse_feedback_conversations_item=0x7f030007;
        public static final int umeng_analyse_feedback_list_item=0x7f030008;
        public static final int umeng_analyse_new_reply_alert_dialog=0x7f030009;
        public static final int umeng_analyse_send_feedback=0x7f03000a;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f050028;
        public static final int UMBreak_Network=0x7f050023;
        public static final int UMContentTooLong=0x7f05000d;
        public static final int UMDeleteFeedback=0x7f05001d;
        public static final int UMDeleteMsg=0x7f05001f;
        public static final int UMDeleteThread=0x7f05001b;
        public static final int UMDialog_InstallAPK=0x7f05002c;
        public static final int UMEmptyFbNotAllowed=0x7f05000c;
        public static final int UMFbList_ListItem_State_Fail=0x7f050010;
        public static final int UMFbList_ListItem_State_ReSend=0x7f05000e;
        public static final int UMFbList_ListItem_State_Sending=0x7f05000f;
        public static final int UMFb_Atom_State_Resend=0x7f050012;
        public static final int UMFb_Atom_State_Sending=0x7f050011;
        public static final int UMFeedbackContent=0x7f050017;
        public static final int UMFeedbackConversationTitle=0x7f050015;
        public static final int UMFeedbackListTitle=0x7f050014;
        public static final int UMFeedbackSummit=0x7f050018;
        public static final int UMFeedbackTitle=0x7f050016;
        public static final int UMFeedbackUmengTitle=0x7f050013;
        public static final int UMGprsCondition=0x7f050026;
        public static final int UMNewReplyAlertTitle=0x7f05001a;
        public static final int UMNewReplyFlick=0x7f050020;
        public static final int UMNewReplyHint=0x7f050022;
        public static final int UMNewReplyTitle=0x7f050021;
        public static final int UMNewVersion=0x7f050025;
        public static final int UMNotNow=0x7f05002a;
        public static final int UMResendFeedback=0x7f05001e;
        public static final int UMToast_IsUpdating=0x7f05002b;
        public static final int UMUpdateNow=0x7f050027;
        public static final int UMUpdateTitle=0x7f050024;
        public static final int UMUpdatingNow=0x7f050029;
        public static final int UMViewFeedback=0x7f05001c;
        public static final int UMViewThread=0x7f050019;
        public static final int about=0x7f050003;
        public static final int about_I_know_btn=0x7f05000a;
        public static final int about_content=0x7f050009;
        public static final int about_title=0x7f050008;
        public static final int alert_stop=0x7f050004;
        public static final int app_name=0x7f050000;
        public static final int feedback=0x7f050002;
        public static final int intro_I_know_btn=0x7f050007;
        public static final int intro_content=0x7f050006;
        public static final int intro_title=0x7f050005;
        public static final int market_link=0x7f05000b;
        public static final int stop=0x7f050001;
    }
    public static final class styleable {
        public static final int CoverFlow_imageHeight=1;
        public static final int CoverFlow_imageReflectionRatio=4;
        public static final int CoverFlow_imageWidth=0;
        public static final int CoverFlow_reflectionGap=3;
        public static final int CoverFlow_withReflection=2;
        public static final int[] CoverFlow={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
    }
}
