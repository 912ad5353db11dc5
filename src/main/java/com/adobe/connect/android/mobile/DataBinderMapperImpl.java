/*
 * Turns a layoutId and the root view of that layout into the binding object for it, and turns a
 * layout tag back into its layoutId. getDataBinder looks the layoutId up in
 * INTERNAL_LAYOUT_ID_LOOKUP to get a small local number, switches on that number, and builds the
 * class that the view's tag names, so a layout with a landscape or sw600dp variant gets the
 * variant's class. getLayoutId runs the other way through InnerLayoutIdLookup, where a variant tag
 * maps to the same layoutId as its plain tag. convertBrIdToString names the six ids in
 * InnerBrLookup. The three tables are filled once in static initializers and only read afterwards,
 * and the numbers in INTERNAL_LAYOUT_ID_LOOKUP must match the case labels of the switch.
 */
package com.adobe.connect.android.mobile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.databinding.*;

import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers that the switch in getDataBinder branches on. They begin at 1 because
   * INTERNAL_LAYOUT_ID_LOOKUP.get returns 0 for a layoutId it does not hold, and getDataBinder
   * treats only values above 0 as known, so no layout may be given 0.
   */
  private static final int LAYOUT_ACTIVITYAPPSETTINGS = 1;
  private static final int LAYOUT_ACTIVITYAUDIOSETUP = 2;
  private static final int LAYOUT_ACTIVITYEVENTSLOBBYSCREEN = 3;
  private static final int LAYOUT_ACTIVITYGREENSCREEN = 4;
  private static final int LAYOUT_ACTIVITYHOMEV2 = 5;
  private static final int LAYOUT_ACTIVITYJOININGSCREEN = 6;
  private static final int LAYOUT_ACTIVITYLOGIN = 7;
  private static final int LAYOUT_ACTIVITYMEETING = 8;
  private static final int LAYOUT_ACTIVITYMOBILEACCESSDENIED = 9;
  private static final int LAYOUT_ACTIVITYRESETPASSWORD = 10;
  private static final int LAYOUT_ACTIVITYSPLASHSCREEN = 11;
  private static final int LAYOUT_ACTIVITYSWITCHACCOUNTS = 12;
  private static final int LAYOUT_ACTIVITYWELCOME = 13;
  /**
   * From here on the names no longer start with activity_, but the numbering simply continues, 14
   * after 13, in name order.
   */
  private static final int LAYOUT_BREAKOUTMSGTOHOST = 14;
  private static final int LAYOUT_CUSTOMVIEWPIP = 15;
  private static final int LAYOUT_DIALOGCHATCOLORLIST = 16;
  private static final int LAYOUT_DIALOGCHATPREFERENCE = 17;
  private static final int LAYOUT_DIALOGCHATTEXTSIZELIST = 18;
  private static final int LAYOUT_DIALOGFORCEUPDATE = 19;
  private static final int LAYOUT_DIALOGPRIVATECHATUSERLIST = 20;
  private static final int LAYOUT_ENTERPASSCODEFRAGMENT = 21;
  private static final int LAYOUT_FRAGMENTABOUT = 22;
  private static final int LAYOUT_FRAGMENTATTENDEE = 23;
  private static final int LAYOUT_FRAGMENTATTENDEEOVERVIEW = 24;
  private static final int LAYOUT_FRAGMENTAUDIOCHOOSER = 25;
  private static final int LAYOUT_FRAGMENTBREAKOUT = 26;
  private static final int LAYOUT_FRAGMENTCHAT = 27;
  private static final int LAYOUT_FRAGMENTCHATOVERVIEW = 28;
  private static final int LAYOUT_FRAGMENTCOMMUTE = 29;
  private static final int LAYOUT_FRAGMENTCOMPLIANCE = 30;
  private static final int LAYOUT_FRAGMENTCONSOLE = 31;
  private static final int LAYOUT_FRAGMENTCUSTOMIZECAPTIONBOTTOMSHEET = 32;
  private static final int LAYOUT_FRAGMENTDEVINFO = 33;
  private static final int LAYOUT_FRAGMENTDEVLOG = 34;
  private static final int LAYOUT_FRAGMENTDEVSETTINGS = 35;
  private static final int LAYOUT_FRAGMENTDIALIN = 36;
  private static final int LAYOUT_FRAGMENTDIALOUT = 37;
  private static final int LAYOUT_FRAGMENTDOCKPANEL = 38;
  private static final int LAYOUT_FRAGMENTENTRYTRAY = 39;
  private static final int LAYOUT_FRAGMENTFAVOURITEMEETINGS = 40;
  private static final int LAYOUT_FRAGMENTFILES = 41;
  private static final int LAYOUT_FRAGMENTFILESOVERVIEW = 42;
  private static final int LAYOUT_FRAGMENTGUEST = 43;
  private static final int LAYOUT_FRAGMENTLINKS = 44;
  private static final int LAYOUT_FRAGMENTLINKSOVERVIEW = 45;
  private static final int LAYOUT_FRAGMENTLOGIN = 46;
  private static final int LAYOUT_FRAGMENTMEETING = 47;
  private static final int LAYOUT_FRAGMENTNOTES = 48;
  private static final int LAYOUT_FRAGMENTNOTESOVERVIEW = 49;
  private static final int LAYOUT_FRAGMENTNOTIFICATION = 50;
  private static final int LAYOUT_FRAGMENTOKTA = 51;
  private static final int LAYOUT_FRAGMENTORGACCOUNTLOGIN = 52;
  private static final int LAYOUT_FRAGMENTOVERVIEW = 53;
  private static final int LAYOUT_FRAGMENTPOLL = 54;
  private static final int LAYOUT_FRAGMENTPOLLOVERVIEW = 55;
  private static final int LAYOUT_FRAGMENTPREFERENCES = 56;
  private static final int LAYOUT_FRAGMENTPROFILE = 57;
  private static final int LAYOUT_FRAGMENTQA = 58;
  private static final int LAYOUT_FRAGMENTQAOVERVIEW = 59;
  /**
   * 146, outside the running order between 59 and 60. The switch matches by value, so the order of
   * the numbers does not matter; what matters is that every constant is distinct, because Java
   * rejects two case labels with the same value.
   */
  private static final int LAYOUT_FRAGMENTQUIZ = 146;
  private static final int LAYOUT_FRAGMENTQUIZOVERVIEW = 60;
  private static final int LAYOUT_FRAGMENTRECENTSMEETINGS = 61;
  private static final int LAYOUT_FRAGMENTRESETPASSWORD = 62;
  private static final int LAYOUT_FRAGMENTRESOURCE = 63;
  private static final int LAYOUT_FRAGMENTRESOURCEOVERVIEW = 64;
  private static final int LAYOUT_FRAGMENTSCHEDULE = 65;
  private static final int LAYOUT_FRAGMENTSCHEDULECALENDARBOTTOMSHEET = 66;
  private static final int LAYOUT_FRAGMENTSCHEDULECALENDAREDITBOTTOMSHEET = 67;
  private static final int LAYOUT_FRAGMENTSCHEDULELAYOUTADDCALENDAR = 68;
  private static final int LAYOUT_FRAGMENTSCHEDULELAYOUTCALENDARERROR = 69;
  private static final int LAYOUT_FRAGMENTSCHEDULELAYOUTCALENDARNOEVENTS = 70;
  private static final int LAYOUT_FRAGMENTSCHEDULELAYOUTCALENDARWITHEVENTS = 71;
  private static final int LAYOUT_FRAGMENTSCHEDULELAYOUTINITIALIZING = 72;
  private static final int LAYOUT_FRAGMENTSESSIONS = 73;
  private static final int LAYOUT_FRAGMENTSETTINGS = 74;
  private static final int LAYOUT_FRAGMENTSHARE = 75;
  private static final int LAYOUT_FRAGMENTSHAREOVERVIEW = 76;
  private static final int LAYOUT_FRAGMENTSURVEY = 77;
  private static final int LAYOUT_FRAGMENTSURVEYOVERVIEW = 78;
  private static final int LAYOUT_FRAGMENTTERMSOFUSE = 79;
  private static final int LAYOUT_FRAGMENTUNSUPPORTEDOVERVIEW = 80;
  private static final int LAYOUT_FRAGMENTUSERENTRYDETAIL = 81;
  private static final int LAYOUT_FRAGMENTVIDEO = 82;
  private static final int LAYOUT_FRAGMENTVIDEOOVERVIEW = 83;
  /**
   * 147, also outside the run, between the 83 above and the 84 below; the put for fragment_welcome
   * and its case both use this constant, so they agree whatever its number is.
   */
  private static final int LAYOUT_FRAGMENTWELCOME = 147;
  private static final int LAYOUT_FRAGMENTWELCOMEJOINSESSION = 84;
  private static final int LAYOUT_FRAGMENTWELCOMESETTINGS = 85;
  private static final int LAYOUT_FRAGMENTWELCOMESIGNIN = 86;
  private static final int LAYOUT_HOMEPAGEEMPTYLIST = 87;
  private static final int LAYOUT_ITEMCHATREPLY = 88;
  private static final int LAYOUT_ITEMCHATTIMESTAMP = 89;
  private static final int LAYOUT_ITEMMENTIONSUGGESTION = 90;
  private static final int LAYOUT_LAYOUTROOMLISTITEM = 91;
  private static final int LAYOUT_PODPICKERDIALOG = 92;
  private static final int LAYOUT_QUIZCOMPLETIONDETAILSLAYOUT = 93;
  private static final int LAYOUT_QUIZLEADERBOARDRESULTSLAYOUT = 94;
  private static final int LAYOUT_QUIZQUESTIONSANDANSWERLAYOUT = 95;
  private static final int LAYOUT_REQUETENTRYPROGRESS = 96;
  private static final int LAYOUT_RESOURCEPODFILEBOTTOMSHEETDIALOG = 97;
  private static final int LAYOUT_RESOURCEPODLINKSBOTTOMSHEET = 98;
  private static final int LAYOUT_SCHEDULECALENDAREVENTITEM = 99;
  private static final int LAYOUT_SCHEDULEEVENTSDATEITEM = 100;
  private static final int LAYOUT_SIGNINGINASPROGRESSLAYOUT = 101;
  private static final int LAYOUT_STARTQUIZTABLELAYOUT = 102;
  private static final int LAYOUT_SURVEYNOTSTARTEDLAYOUT = 103;
  private static final int LAYOUT_SURVEYQUESTIONSLAYOUT = 104;
  private static final int LAYOUT_SURVEYSTARTLAYOUT = 105;
  private static final int LAYOUT_SURVEYSUBMITTEDORENDEDLAYOUT = 106;
  private static final int LAYOUT_SWITCHINGUSERPROGRESSLAYOUT = 107;
  private static final int LAYOUT_VIDEOVIEWHOLDER = 108;
  private static final int LAYOUT_VIEWADOBETOOLBAR = 109;
  private static final int LAYOUT_VIEWBREAKOUTCOMPOSEAREA = 110;
  private static final int LAYOUT_VIEWCHATACTIVITYAREA = 111;
  private static final int LAYOUT_VIEWCHATCOMPOSEAREA = 112;
  private static final int LAYOUT_VIEWCHATCOMPOSEAREAERROR = 113;
  private static final int LAYOUT_VIEWCHATCONTENTAREAEMPTY = 114;
  private static final int LAYOUT_VIEWCHATCONTENTAREAMAIN = 115;
  private static final int LAYOUT_VIEWCHATCONTENTAREATAB = 116;
  private static final int LAYOUT_VIEWCHATMESSAGE = 117;
  private static final int LAYOUT_VIEWCHATMESSAGEOVERVIEW = 118;
  private static final int LAYOUT_VIEWMENTIONSPOPUP = 119;
  private static final int LAYOUT_VIEWNOTIFICATIONTRAYITEM = 120;
  private static final int LAYOUT_VIEWPODATTENDEE = 121;
  private static final int LAYOUT_VIEWPODCHAT = 122;
  private static final int LAYOUT_VIEWPODFILES = 123;
  private static final int LAYOUT_VIEWPODLINKS = 124;
  private static final int LAYOUT_VIEWPODNOTES = 125;
  private static final int LAYOUT_VIEWPODPOLL = 126;
  private static final int LAYOUT_VIEWPODQA = 127;
  private static final int LAYOUT_VIEWPODQUIZ = 128;
  private static final int LAYOUT_VIEWPODQUIZANSWERSINGLE = 129;
  private static final int LAYOUT_VIEWPODQUIZMULTIANSWER = 130;
  private static final int LAYOUT_VIEWPODRESOURCE = 131;
  private static final int LAYOUT_VIEWPODSHARE = 132;
  private static final int LAYOUT_VIEWPODSHARECONTENTLANDING = 133;
  private static final int LAYOUT_VIEWPODSHARECUSTOMPODUNSUPPORTEDCONTENT = 134;
  private static final int LAYOUT_VIEWPODSHAREIMAGECONTENT = 135;
  private static final int LAYOUT_VIEWPODSHAREPDFCONTENT = 136;
  private static final int LAYOUT_VIEWPODSHAREPPTCONTENT = 137;
  private static final int LAYOUT_VIEWPODSHARESCREENSHARECONTENT = 138;
  private static final int LAYOUT_VIEWPODSHARESCREENSHAREWEBRTCCONTENT = 139;
  private static final int LAYOUT_VIEWPODSHAREUNSUPPORTEDCONTENT = 140;
  private static final int LAYOUT_VIEWPODSHAREWBCONTENT = 141;
  private static final int LAYOUT_VIEWPODSURVEY = 142;
  private static final int LAYOUT_VIEWPODUNSUPPORTED = 143;
  private static final int LAYOUT_VIEWPODVIDEO = 144;
  /**
   * Last of the run from 1 to 145; with 146 and 147 that makes 147 constants, and each has one put
   * in the static block and one case in getDataBinder.
   */
  private static final int LAYOUT_VIEWUSERENTRYITEM = 145;

  /**
   * Maps each R.layout value to its local constant. 145 is only a starting size: a SparseIntArray
   * grows as needed, and the block below puts 147 entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(145);

  static {
    // Runs once, when the class is initialised, so the table is full before any getDataBinder call
    // reads it. A layout that gets no put here never reaches its case, and getDataBinder returns
    // null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.activity_app_settings, LAYOUT_ACTIVITYAPPSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.activity_audio_setup, LAYOUT_ACTIVITYAUDIOSETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.activity_events_lobby_screen, LAYOUT_ACTIVITYEVENTSLOBBYSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.activity_green_screen, LAYOUT_ACTIVITYGREENSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.activity_home_v2, LAYOUT_ACTIVITYHOMEV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.activity_joining_screen, LAYOUT_ACTIVITYJOININGSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.activity_meeting, LAYOUT_ACTIVITYMEETING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.activity_mobile_access_denied, LAYOUT_ACTIVITYMOBILEACCESSDENIED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.activity_reset_password, LAYOUT_ACTIVITYRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.activity_splash_screen, LAYOUT_ACTIVITYSPLASHSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.activity_switch_accounts, LAYOUT_ACTIVITYSWITCHACCOUNTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.breakout_msg_to_host, LAYOUT_BREAKOUTMSGTOHOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.custom_view_pip, LAYOUT_CUSTOMVIEWPIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.dialog_chat_color_list, LAYOUT_DIALOGCHATCOLORLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.dialog_chat_preference, LAYOUT_DIALOGCHATPREFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.dialog_chat_textsize_list, LAYOUT_DIALOGCHATTEXTSIZELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.dialog_force_update, LAYOUT_DIALOGFORCEUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.dialog_private_chat_user_list, LAYOUT_DIALOGPRIVATECHATUSERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.enter_passcode_fragment, LAYOUT_ENTERPASSCODEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_attendee, LAYOUT_FRAGMENTATTENDEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_attendee_overview, LAYOUT_FRAGMENTATTENDEEOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_audio_chooser, LAYOUT_FRAGMENTAUDIOCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_breakout, LAYOUT_FRAGMENTBREAKOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_chat, LAYOUT_FRAGMENTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_chat_overview, LAYOUT_FRAGMENTCHATOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_commute, LAYOUT_FRAGMENTCOMMUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_compliance, LAYOUT_FRAGMENTCOMPLIANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_console, LAYOUT_FRAGMENTCONSOLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_customize_caption_bottom_sheet, LAYOUT_FRAGMENTCUSTOMIZECAPTIONBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_dev_info, LAYOUT_FRAGMENTDEVINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_dev_log, LAYOUT_FRAGMENTDEVLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_dev_settings, LAYOUT_FRAGMENTDEVSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_dial_in, LAYOUT_FRAGMENTDIALIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_dial_out, LAYOUT_FRAGMENTDIALOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_dock_panel, LAYOUT_FRAGMENTDOCKPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_entry_tray, LAYOUT_FRAGMENTENTRYTRAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_favourite_meetings, LAYOUT_FRAGMENTFAVOURITEMEETINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_files, LAYOUT_FRAGMENTFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_files_overview, LAYOUT_FRAGMENTFILESOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_guest, LAYOUT_FRAGMENTGUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_links, LAYOUT_FRAGMENTLINKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_links_overview, LAYOUT_FRAGMENTLINKSOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_meeting, LAYOUT_FRAGMENTMEETING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_notes, LAYOUT_FRAGMENTNOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_notes_overview, LAYOUT_FRAGMENTNOTESOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_notification, LAYOUT_FRAGMENTNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_okta, LAYOUT_FRAGMENTOKTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_org_account_login, LAYOUT_FRAGMENTORGACCOUNTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_overview, LAYOUT_FRAGMENTOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_poll, LAYOUT_FRAGMENTPOLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_poll_overview, LAYOUT_FRAGMENTPOLLOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_preferences, LAYOUT_FRAGMENTPREFERENCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_qa, LAYOUT_FRAGMENTQA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_qa_overview, LAYOUT_FRAGMENTQAOVERVIEW);
    // fragment_quiz maps to 146, so its R.layout value reaches case LAYOUT_FRAGMENTQUIZ even
    // though that number lies outside 1 to 145.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_quiz, LAYOUT_FRAGMENTQUIZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_quiz_overview, LAYOUT_FRAGMENTQUIZOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_recents_meetings, LAYOUT_FRAGMENTRECENTSMEETINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_reset_password, LAYOUT_FRAGMENTRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_resource, LAYOUT_FRAGMENTRESOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_resource_overview, LAYOUT_FRAGMENTRESOURCEOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_schedule, LAYOUT_FRAGMENTSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_schedule_calendar_bottom_sheet, LAYOUT_FRAGMENTSCHEDULECALENDARBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_schedule_calendar_edit_bottom_sheet, LAYOUT_FRAGMENTSCHEDULECALENDAREDITBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_schedule_layout_add_calendar, LAYOUT_FRAGMENTSCHEDULELAYOUTADDCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_schedule_layout_calendar_error, LAYOUT_FRAGMENTSCHEDULELAYOUTCALENDARERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_schedule_layout_calendar_no_events, LAYOUT_FRAGMENTSCHEDULELAYOUTCALENDARNOEVENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_schedule_layout_calendar_with_events, LAYOUT_FRAGMENTSCHEDULELAYOUTCALENDARWITHEVENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_schedule_layout_initializing, LAYOUT_FRAGMENTSCHEDULELAYOUTINITIALIZING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_sessions, LAYOUT_FRAGMENTSESSIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_share, LAYOUT_FRAGMENTSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_share_overview, LAYOUT_FRAGMENTSHAREOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_survey, LAYOUT_FRAGMENTSURVEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_survey_overview, LAYOUT_FRAGMENTSURVEYOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_terms_of_use, LAYOUT_FRAGMENTTERMSOFUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_unsupported_overview, LAYOUT_FRAGMENTUNSUPPORTEDOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_user_entry_detail, LAYOUT_FRAGMENTUSERENTRYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_video, LAYOUT_FRAGMENTVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_video_overview, LAYOUT_FRAGMENTVIDEOOVERVIEW);
    // fragment_welcome maps to 147 in the same way; both numbers outside the run must stay
    // different from every other constant.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_welcome, LAYOUT_FRAGMENTWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_welcome_join_session, LAYOUT_FRAGMENTWELCOMEJOINSESSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_welcome_settings, LAYOUT_FRAGMENTWELCOMESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.fragment_welcome_sign_in, LAYOUT_FRAGMENTWELCOMESIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.home_page_empty_list, LAYOUT_HOMEPAGEEMPTYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.item_chat_reply, LAYOUT_ITEMCHATREPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.item_chat_timestamp, LAYOUT_ITEMCHATTIMESTAMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.item_mention_suggestion, LAYOUT_ITEMMENTIONSUGGESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.layout_room_list_item, LAYOUT_LAYOUTROOMLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.pod_picker_dialog, LAYOUT_PODPICKERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.quiz_completion_details_layout, LAYOUT_QUIZCOMPLETIONDETAILSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.quiz_leaderboard_results_layout, LAYOUT_QUIZLEADERBOARDRESULTSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.quiz_questions_and_answer_layout, LAYOUT_QUIZQUESTIONSANDANSWERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.requet_entry_progress, LAYOUT_REQUETENTRYPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.resource_pod_file_bottom_sheet_dialog, LAYOUT_RESOURCEPODFILEBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.resource_pod_links_bottom_sheet, LAYOUT_RESOURCEPODLINKSBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.schedule_calendar_event_item, LAYOUT_SCHEDULECALENDAREVENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.schedule_events_date_item, LAYOUT_SCHEDULEEVENTSDATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.signing_in_as_progress_layout, LAYOUT_SIGNINGINASPROGRESSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.start_quiz_table_layout, LAYOUT_STARTQUIZTABLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.survey_not_started_layout, LAYOUT_SURVEYNOTSTARTEDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.survey_questions_layout, LAYOUT_SURVEYQUESTIONSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.survey_start_layout, LAYOUT_SURVEYSTARTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.survey_submitted_or_ended_layout, LAYOUT_SURVEYSUBMITTEDORENDEDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.switching_user_progress_layout, LAYOUT_SWITCHINGUSERPROGRESSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.video_view_holder, LAYOUT_VIDEOVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_adobe_toolbar, LAYOUT_VIEWADOBETOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_breakout_compose_area, LAYOUT_VIEWBREAKOUTCOMPOSEAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_chat_activity_area, LAYOUT_VIEWCHATACTIVITYAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_chat_compose_area, LAYOUT_VIEWCHATCOMPOSEAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_chat_compose_area_error, LAYOUT_VIEWCHATCOMPOSEAREAERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_chat_content_area_empty, LAYOUT_VIEWCHATCONTENTAREAEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_chat_content_area_main, LAYOUT_VIEWCHATCONTENTAREAMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_chat_content_area_tab, LAYOUT_VIEWCHATCONTENTAREATAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_chat_message, LAYOUT_VIEWCHATMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_chat_message_overview, LAYOUT_VIEWCHATMESSAGEOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_mentions_popup, LAYOUT_VIEWMENTIONSPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_notification_tray_item, LAYOUT_VIEWNOTIFICATIONTRAYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_attendee, LAYOUT_VIEWPODATTENDEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_chat, LAYOUT_VIEWPODCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_files, LAYOUT_VIEWPODFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_links, LAYOUT_VIEWPODLINKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_notes, LAYOUT_VIEWPODNOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_poll, LAYOUT_VIEWPODPOLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_qa, LAYOUT_VIEWPODQA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_quiz, LAYOUT_VIEWPODQUIZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_quiz_answer_single, LAYOUT_VIEWPODQUIZANSWERSINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_quiz_multi_answer, LAYOUT_VIEWPODQUIZMULTIANSWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_resource, LAYOUT_VIEWPODRESOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_share, LAYOUT_VIEWPODSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_share_content_landing, LAYOUT_VIEWPODSHARECONTENTLANDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_share_custompod_unsupported_content, LAYOUT_VIEWPODSHARECUSTOMPODUNSUPPORTEDCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_share_image_content, LAYOUT_VIEWPODSHAREIMAGECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_share_pdf_content, LAYOUT_VIEWPODSHAREPDFCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_share_ppt_content, LAYOUT_VIEWPODSHAREPPTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_share_screen_share_content, LAYOUT_VIEWPODSHARESCREENSHARECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_share_screen_share_webrtc_content, LAYOUT_VIEWPODSHARESCREENSHAREWEBRTCCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_share_unsupported_content, LAYOUT_VIEWPODSHAREUNSUPPORTEDCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_share_wb_content, LAYOUT_VIEWPODSHAREWBCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_survey, LAYOUT_VIEWPODSURVEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_unsupported, LAYOUT_VIEWPODUNSUPPORTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_pod_video, LAYOUT_VIEWPODVIDEO);
    // This is the 147th put, so each constant declared above now has exactly one layout mapped to
    // it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.adobe.connect.android.mobile.R.layout.view_user_entry_item, LAYOUT_VIEWUSERENTRYITEM);
  }

  /**
   * Builds the binding for a view inflated from a layout. layoutId chooses the case through
   * INTERNAL_LAYOUT_ID_LOOKUP, and the view's tag chooses the class within that case. The method
   * returns null for an unknown layoutId, throws RuntimeException for an untagged view of a known
   * layout, and throws IllegalArgumentException for a tag the case does not list. Example: the
   * R.layout.activity_meeting value gives 8, and the tag "layout-land/activity_meeting_0" then
   * yields ActivityMeetingBindingLandImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, and no constant has the value 0, so a
    // layoutId that was never put skips the whole block and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for a known layout; for an unknown layoutId the method returns null
      // without calling view.getTag().
      final Object tag = view.getTag();
      // With no tag there is no way to choose between a layout's variants, so a known layout with
      // a null tag is treated as an error instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with String.equals against the literal tags of one layout. A
      // tag that is not a String never equals a literal, and a tag of another layout never
      // matches, so both reach that case's IllegalArgumentException. No case falls through into
      // the next one.
      switch(localizedLayoutId) {
        // LAYOUT_ACTIVITYAPPSETTINGS is 1, so the R.layout.activity_app_settings value lands here;
        // only the plain tag builds a binding, and every other tag throws.
        case  LAYOUT_ACTIVITYAPPSETTINGS: {
          if ("layout/activity_app_settings_0".equals(tag)) {
            return new ActivityAppSettingsBindingImpl(component, view);
          }
          // The message includes the tag that was received, so a tag from the wrong layout, or for
          // a variant this layout lacks, can be read off the exception.
          throw new IllegalArgumentException("The tag for activity_app_settings is invalid. Received: " + tag);
        }
        // Value 2: activity_audio_setup has no land or sw600dp variant, so any tag except
        // "layout/activity_audio_setup_0" throws.
        case  LAYOUT_ACTIVITYAUDIOSETUP: {
          if ("layout/activity_audio_setup_0".equals(tag)) {
            return new ActivityAudioSetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_audio_setup is invalid. Received: " + tag);
        }
        // Value 3 reaches this case. A view tagged for another layout, such as
        // "layout/activity_welcome_0", throws here instead of getting the wrong binding.
        case  LAYOUT_ACTIVITYEVENTSLOBBYSCREEN: {
          if ("layout/activity_events_lobby_screen_0".equals(tag)) {
            return new ActivityEventsLobbyScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_events_lobby_screen is invalid. Received: " + tag);
        }
        // Value 4: activity_green_screen has a single tag; a tag that is not a String, such as an
        // Integer, never equals it and throws.
        case  LAYOUT_ACTIVITYGREENSCREEN: {
          if ("layout/activity_green_screen_0".equals(tag)) {
            return new ActivityGreenScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_green_screen is invalid. Received: " + tag);
        }
        // Value 5, from the R.layout.activity_home_v2 value; the accepted tag keeps the v2 in its
        // name.
        case  LAYOUT_ACTIVITYHOMEV2: {
          if ("layout/activity_home_v2_0".equals(tag)) {
            return new ActivityHomeV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_v2 is invalid. Received: " + tag);
        }
        // Value 6, the first case with two tags: the plain tag builds
        // ActivityJoiningScreenBindingImpl and the layout-sw600dp tag builds
        // ActivityJoiningScreenBindingSw600dpImpl. In InnerLayoutIdLookup both tags map to the
        // same R.layout value, so the tag alone decides the class.
        case  LAYOUT_ACTIVITYJOININGSCREEN: {
          if ("layout/activity_joining_screen_0".equals(tag)) {
            return new ActivityJoiningScreenBindingImpl(component, view);
          }
          if ("layout-sw600dp/activity_joining_screen_0".equals(tag)) {
            return new ActivityJoiningScreenBindingSw600dpImpl(component, view);
          }
          // A tag such as "layout-land/activity_joining_screen_0" ends here, because sw600dp is
          // the only variant this layout lists.
          throw new IllegalArgumentException("The tag for activity_joining_screen is invalid. Received: " + tag);
        }
        // Value 7: activity_login accepts only its plain tag; fragment_login has its own value,
        // 46.
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        // Value 8: activity_meeting has a landscape variant. The plain tag gives
        // ActivityMeetingBindingImpl and the layout-land tag gives ActivityMeetingBindingLandImpl;
        // the two checks test different strings, so their order does not matter.
        case  LAYOUT_ACTIVITYMEETING: {
          if ("layout/activity_meeting_0".equals(tag)) {
            return new ActivityMeetingBindingImpl(component, view);
          }
          if ("layout-land/activity_meeting_0".equals(tag)) {
            return new ActivityMeetingBindingLandImpl(component, view);
          }
          // A sw600dp tag for activity_meeting ends here, since only the plain and land tags are
          // listed.
          throw new IllegalArgumentException("The tag for activity_meeting is invalid. Received: " + tag);
        }
        // Value 9: activity_mobile_access_denied, with one accepted tag.
        case  LAYOUT_ACTIVITYMOBILEACCESSDENIED: {
          if ("layout/activity_mobile_access_denied_0".equals(tag)) {
            return new ActivityMobileAccessDeniedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mobile_access_denied is invalid. Received: " + tag);
        }
        // Value 10 belongs to the activity layout activity_reset_password. fragment_reset_password
        // is a separate layout with value 62, and its tag throws here.
        case  LAYOUT_ACTIVITYRESETPASSWORD: {
          if ("layout/activity_reset_password_0".equals(tag)) {
            return new ActivityResetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
        }
        // Value 11: only "layout/activity_splash_screen_0" builds a binding; every other tag
        // throws.
        case  LAYOUT_ACTIVITYSPLASHSCREEN: {
          if ("layout/activity_splash_screen_0".equals(tag)) {
            return new ActivitySplashScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_screen is invalid. Received: " + tag);
        }
        // Value 12: activity_switch_accounts, with one tag. A null tag never gets this far,
        // because the method throws before the switch.
        case  LAYOUT_ACTIVITYSWITCHACCOUNTS: {
          if ("layout/activity_switch_accounts_0".equals(tag)) {
            return new ActivitySwitchAccountsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_switch_accounts is invalid. Received: " + tag);
        }
        // Value 13 is the activity layout activity_welcome; fragment_welcome has value 147 and its
        // own case.
        case  LAYOUT_ACTIVITYWELCOME: {
          if ("layout/activity_welcome_0".equals(tag)) {
            return new ActivityWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
        }
        // Value 14, the first layout whose name does not start with activity_; the rule is the
        // same: one tag, otherwise an exception.
        case  LAYOUT_BREAKOUTMSGTOHOST: {
          if ("layout/breakout_msg_to_host_0".equals(tag)) {
            return new BreakoutMsgToHostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for breakout_msg_to_host is invalid. Received: " + tag);
        }
        // Value 15: custom_view_pip accepts "layout/custom_view_pip_0" and nothing else.
        case  LAYOUT_CUSTOMVIEWPIP: {
          if ("layout/custom_view_pip_0".equals(tag)) {
            return new CustomViewPipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_view_pip is invalid. Received: " + tag);
        }
        // Value 16: dialog_chat_color_list, with one tag and no variant.
        case  LAYOUT_DIALOGCHATCOLORLIST: {
          if ("layout/dialog_chat_color_list_0".equals(tag)) {
            return new DialogChatColorListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_chat_color_list is invalid. Received: " + tag);
        }
        // Value 17: dialog_chat_preference, with one tag; the exception names the layout and
        // repeats the tag it received.
        case  LAYOUT_DIALOGCHATPREFERENCE: {
          if ("layout/dialog_chat_preference_0".equals(tag)) {
            return new DialogChatPreferenceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_chat_preference is invalid. Received: " + tag);
        }
        // Value 18: the tag keeps the layout name's spelling, with textsize as one word, and the
        // comparison is exact, so any other spelling throws.
        case  LAYOUT_DIALOGCHATTEXTSIZELIST: {
          if ("layout/dialog_chat_textsize_list_0".equals(tag)) {
            return new DialogChatTextsizeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_chat_textsize_list is invalid. Received: " + tag);
        }
        // Value 19: dialog_force_update has a single tag and no variants.
        case  LAYOUT_DIALOGFORCEUPDATE: {
          if ("layout/dialog_force_update_0".equals(tag)) {
            return new DialogForceUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_force_update is invalid. Received: " + tag);
        }
        // Value 20: dialog_private_chat_user_list, with one tag.
        case  LAYOUT_DIALOGPRIVATECHATUSERLIST: {
          if ("layout/dialog_private_chat_user_list_0".equals(tag)) {
            return new DialogPrivateChatUserListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_private_chat_user_list is invalid. Received: " + tag);
        }
        // Value 21: this name ends in _fragment instead of starting with fragment_, and the tag
        // follows the layout name exactly as it stands.
        case  LAYOUT_ENTERPASSCODEFRAGMENT: {
          if ("layout/enter_passcode_fragment_0".equals(tag)) {
            return new EnterPasscodeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for enter_passcode_fragment is invalid. Received: " + tag);
        }
        // Value 22: fragment_about has a landscape variant, so the tag decides between
        // FragmentAboutBindingImpl and FragmentAboutBindingLandImpl.
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingImpl(component, view);
          }
          if ("layout-land/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        // Value 23: fragment_attendee, with one tag.
        case  LAYOUT_FRAGMENTATTENDEE: {
          if ("layout/fragment_attendee_0".equals(tag)) {
            return new FragmentAttendeeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_attendee is invalid. Received: " + tag);
        }
        // Value 24: fragment_attendee_overview is a layout of its own with its own value, so the
        // fragment_attendee tag does not match here and throws.
        case  LAYOUT_FRAGMENTATTENDEEOVERVIEW: {
          if ("layout/fragment_attendee_overview_0".equals(tag)) {
            return new FragmentAttendeeOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_attendee_overview is invalid. Received: " + tag);
        }
        // Value 25: fragment_audio_chooser, with one tag.
        case  LAYOUT_FRAGMENTAUDIOCHOOSER: {
          if ("layout/fragment_audio_chooser_0".equals(tag)) {
            return new FragmentAudioChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_chooser is invalid. Received: " + tag);
        }
        // Value 26: fragment_breakout, with one tag and no variant.
        case  LAYOUT_FRAGMENTBREAKOUT: {
          if ("layout/fragment_breakout_0".equals(tag)) {
            return new FragmentBreakoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_breakout is invalid. Received: " + tag);
        }
        // Value 27: fragment_chat accepts only "layout/fragment_chat_0"; a landscape tag for it
        // throws, unlike the one for fragment_meeting.
        case  LAYOUT_FRAGMENTCHAT: {
          if ("layout/fragment_chat_0".equals(tag)) {
            return new FragmentChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
        }
        // Value 28: fragment_chat_overview, separate from fragment_chat at 27.
        case  LAYOUT_FRAGMENTCHATOVERVIEW: {
          if ("layout/fragment_chat_overview_0".equals(tag)) {
            return new FragmentChatOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat_overview is invalid. Received: " + tag);
        }
        // Value 29: fragment_commute, with one tag.
        case  LAYOUT_FRAGMENTCOMMUTE: {
          if ("layout/fragment_commute_0".equals(tag)) {
            return new FragmentCommuteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_commute is invalid. Received: " + tag);
        }
        // Value 30: fragment_compliance, with one tag.
        case  LAYOUT_FRAGMENTCOMPLIANCE: {
          if ("layout/fragment_compliance_0".equals(tag)) {
            return new FragmentComplianceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_compliance is invalid. Received: " + tag);
        }
        // Value 31: fragment_console, with one tag.
        case  LAYOUT_FRAGMENTCONSOLE: {
          if ("layout/fragment_console_0".equals(tag)) {
            return new FragmentConsoleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_console is invalid. Received: " + tag);
        }
        // Value 32: a long tag, matched in the same way, by an exact String.equals with no prefix
        // or suffix test.
        case  LAYOUT_FRAGMENTCUSTOMIZECAPTIONBOTTOMSHEET: {
          if ("layout/fragment_customize_caption_bottom_sheet_0".equals(tag)) {
            return new FragmentCustomizeCaptionBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_customize_caption_bottom_sheet is invalid. Received: " + tag);
        }
        // Values 33 to 35 are three fragment_dev_ layouts, each with its own case and tag; this
        // one is fragment_dev_info.
        case  LAYOUT_FRAGMENTDEVINFO: {
          if ("layout/fragment_dev_info_0".equals(tag)) {
            return new FragmentDevInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dev_info is invalid. Received: " + tag);
        }
        // Value 34: fragment_dev_log; a fragment_dev_info tag throws here.
        case  LAYOUT_FRAGMENTDEVLOG: {
          if ("layout/fragment_dev_log_0".equals(tag)) {
            return new FragmentDevLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dev_log is invalid. Received: " + tag);
        }
        // Value 35: fragment_dev_settings, the last of the three.
        case  LAYOUT_FRAGMENTDEVSETTINGS: {
          if ("layout/fragment_dev_settings_0".equals(tag)) {
            return new FragmentDevSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dev_settings is invalid. Received: " + tag);
        }
        // Value 36: fragment_dial_in, with one tag.
        case  LAYOUT_FRAGMENTDIALIN: {
          if ("layout/fragment_dial_in_0".equals(tag)) {
            return new FragmentDialInBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dial_in is invalid. Received: " + tag);
        }
        // Value 37: fragment_dial_out, which has its own case apart from fragment_dial_in.
        case  LAYOUT_FRAGMENTDIALOUT: {
          if ("layout/fragment_dial_out_0".equals(tag)) {
            return new FragmentDialOutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dial_out is invalid. Received: " + tag);
        }
        // Value 38: fragment_dock_panel, with one tag.
        case  LAYOUT_FRAGMENTDOCKPANEL: {
          if ("layout/fragment_dock_panel_0".equals(tag)) {
            return new FragmentDockPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dock_panel is invalid. Received: " + tag);
        }
        // Value 39: fragment_entry_tray, with one tag.
        case  LAYOUT_FRAGMENTENTRYTRAY: {
          if ("layout/fragment_entry_tray_0".equals(tag)) {
            return new FragmentEntryTrayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_entry_tray is invalid. Received: " + tag);
        }
        // Value 40: the tag spells favourite exactly as the layout name does.
        case  LAYOUT_FRAGMENTFAVOURITEMEETINGS: {
          if ("layout/fragment_favourite_meetings_0".equals(tag)) {
            return new FragmentFavouriteMeetingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_favourite_meetings is invalid. Received: " + tag);
        }
        // Value 41: fragment_files; fragment_files_overview comes next at 42.
        case  LAYOUT_FRAGMENTFILES: {
          if ("layout/fragment_files_0".equals(tag)) {
            return new FragmentFilesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_files is invalid. Received: " + tag);
        }
        // Value 42: fragment_files_overview, with one tag.
        case  LAYOUT_FRAGMENTFILESOVERVIEW: {
          if ("layout/fragment_files_overview_0".equals(tag)) {
            return new FragmentFilesOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_files_overview is invalid. Received: " + tag);
        }
        // Value 43: fragment_guest, with one tag.
        case  LAYOUT_FRAGMENTGUEST: {
          if ("layout/fragment_guest_0".equals(tag)) {
            return new FragmentGuestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guest is invalid. Received: " + tag);
        }
        // Value 44: fragment_links; the overview layout has its own case at 45.
        case  LAYOUT_FRAGMENTLINKS: {
          if ("layout/fragment_links_0".equals(tag)) {
            return new FragmentLinksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_links is invalid. Received: " + tag);
        }
        // Value 45: fragment_links_overview, with one tag.
        case  LAYOUT_FRAGMENTLINKSOVERVIEW: {
          if ("layout/fragment_links_overview_0".equals(tag)) {
            return new FragmentLinksOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_links_overview is invalid. Received: " + tag);
        }
        // Value 46: fragment_login, which is not activity_login at value 7.
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        // Value 47: fragment_meeting has a landscape variant, as activity_meeting at 8 does; each
        // layout's tags are checked only in its own case.
        case  LAYOUT_FRAGMENTMEETING: {
          if ("layout/fragment_meeting_0".equals(tag)) {
            return new FragmentMeetingBindingImpl(component, view);
          }
          if ("layout-land/fragment_meeting_0".equals(tag)) {
            return new FragmentMeetingBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_meeting is invalid. Received: " + tag);
        }
        // Value 48: fragment_notes, with one tag.
        case  LAYOUT_FRAGMENTNOTES: {
          if ("layout/fragment_notes_0".equals(tag)) {
            return new FragmentNotesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notes is invalid. Received: " + tag);
        }
        // Value 49: fragment_notes_overview, with one tag.
        case  LAYOUT_FRAGMENTNOTESOVERVIEW: {
          if ("layout/fragment_notes_overview_0".equals(tag)) {
            return new FragmentNotesOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notes_overview is invalid. Received: " + tag);
        }
        // Value 50: fragment_notification, with one tag.
        case  LAYOUT_FRAGMENTNOTIFICATION: {
          if ("layout/fragment_notification_0".equals(tag)) {
            return new FragmentNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
        }
        // Value 51: one accepted tag; every other tag throws below.
        case  LAYOUT_FRAGMENTOKTA: {
          if ("layout/fragment_okta_0".equals(tag)) {
            return new FragmentOktaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_okta is invalid. Received: " + tag);
        }
        // Value 52: fragment_org_account_login, with one tag.
        case  LAYOUT_FRAGMENTORGACCOUNTLOGIN: {
          if ("layout/fragment_org_account_login_0".equals(tag)) {
            return new FragmentOrgAccountLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_org_account_login is invalid. Received: " + tag);
        }
        // Value 53: fragment_overview, a separate layout from every other _overview layout.
        case  LAYOUT_FRAGMENTOVERVIEW: {
          if ("layout/fragment_overview_0".equals(tag)) {
            return new FragmentOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_overview is invalid. Received: " + tag);
        }
        // Value 54: fragment_poll, with one tag.
        case  LAYOUT_FRAGMENTPOLL: {
          if ("layout/fragment_poll_0".equals(tag)) {
            return new FragmentPollBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_poll is invalid. Received: " + tag);
        }
        // Value 55: fragment_poll_overview, with one tag.
        case  LAYOUT_FRAGMENTPOLLOVERVIEW: {
          if ("layout/fragment_poll_overview_0".equals(tag)) {
            return new FragmentPollOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_poll_overview is invalid. Received: " + tag);
        }
        // Value 56: fragment_preferences, with one tag.
        case  LAYOUT_FRAGMENTPREFERENCES: {
          if ("layout/fragment_preferences_0".equals(tag)) {
            return new FragmentPreferencesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preferences is invalid. Received: " + tag);
        }
        // Value 57: fragment_profile, with one tag.
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        // Value 58: fragment_qa, with one tag.
        case  LAYOUT_FRAGMENTQA: {
          if ("layout/fragment_qa_0".equals(tag)) {
            return new FragmentQaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qa is invalid. Received: " + tag);
        }
        // Value 59: fragment_qa_overview, the last number before the run goes on at 60.
        case  LAYOUT_FRAGMENTQAOVERVIEW: {
          if ("layout/fragment_qa_overview_0".equals(tag)) {
            return new FragmentQaOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qa_overview is invalid. Received: " + tag);
        }
        // Value 146. The case sits in name order, not number order, which a switch allows;
        // fragment_quiz gets here through the 146 put in the static block.
        case  LAYOUT_FRAGMENTQUIZ: {
          if ("layout/fragment_quiz_0".equals(tag)) {
            return new FragmentQuizBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_quiz is invalid. Received: " + tag);
        }
        // Value 60: fragment_quiz_overview takes the number that follows 59.
        case  LAYOUT_FRAGMENTQUIZOVERVIEW: {
          if ("layout/fragment_quiz_overview_0".equals(tag)) {
            return new FragmentQuizOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_quiz_overview is invalid. Received: " + tag);
        }
        // Value 61: fragment_recents_meetings, with one tag.
        case  LAYOUT_FRAGMENTRECENTSMEETINGS: {
          if ("layout/fragment_recents_meetings_0".equals(tag)) {
            return new FragmentRecentsMeetingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recents_meetings is invalid. Received: " + tag);
        }
        // Value 62: fragment_reset_password; a tag for activity_reset_password throws here.
        case  LAYOUT_FRAGMENTRESETPASSWORD: {
          if ("layout/fragment_reset_password_0".equals(tag)) {
            return new FragmentResetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reset_password is invalid. Received: " + tag);
        }
        // Value 63: fragment_resource, with one tag.
        case  LAYOUT_FRAGMENTRESOURCE: {
          if ("layout/fragment_resource_0".equals(tag)) {
            return new FragmentResourceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resource is invalid. Received: " + tag);
        }
        // Value 64: fragment_resource_overview, with one tag.
        case  LAYOUT_FRAGMENTRESOURCEOVERVIEW: {
          if ("layout/fragment_resource_overview_0".equals(tag)) {
            return new FragmentResourceOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resource_overview is invalid. Received: " + tag);
        }
        // Value 65: fragment_schedule. Each fragment_schedule_ layout below has its own value from
        // 66 to 72 and its own tag.
        case  LAYOUT_FRAGMENTSCHEDULE: {
          if ("layout/fragment_schedule_0".equals(tag)) {
            return new FragmentScheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_schedule is invalid. Received: " + tag);
        }
        // Value 66: the calendar bottom sheet; the edit bottom sheet is a separate layout at 67.
        case  LAYOUT_FRAGMENTSCHEDULECALENDARBOTTOMSHEET: {
          if ("layout/fragment_schedule_calendar_bottom_sheet_0".equals(tag)) {
            return new FragmentScheduleCalendarBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_schedule_calendar_bottom_sheet is invalid. Received: " + tag);
        }
        // Value 67: its tag differs from the one before only by _edit, and the exact comparison
        // tells them apart.
        case  LAYOUT_FRAGMENTSCHEDULECALENDAREDITBOTTOMSHEET: {
          if ("layout/fragment_schedule_calendar_edit_bottom_sheet_0".equals(tag)) {
            return new FragmentScheduleCalendarEditBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_schedule_calendar_edit_bottom_sheet is invalid. Received: " + tag);
        }
        // Value 68: fragment_schedule_layout_add_calendar, with one tag.
        case  LAYOUT_FRAGMENTSCHEDULELAYOUTADDCALENDAR: {
          if ("layout/fragment_schedule_layout_add_calendar_0".equals(tag)) {
            return new FragmentScheduleLayoutAddCalendarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_schedule_layout_add_calendar is invalid. Received: " + tag);
        }
        // Value 69: fragment_schedule_layout_calendar_error, with one tag.
        case  LAYOUT_FRAGMENTSCHEDULELAYOUTCALENDARERROR: {
          if ("layout/fragment_schedule_layout_calendar_error_0".equals(tag)) {
            return new FragmentScheduleLayoutCalendarErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_schedule_layout_calendar_error is invalid. Received: " + tag);
        }
        // Value 70: the no_events layout; with_events has its own case at 71.
        case  LAYOUT_FRAGMENTSCHEDULELAYOUTCALENDARNOEVENTS: {
          if ("layout/fragment_schedule_layout_calendar_no_events_0".equals(tag)) {
            return new FragmentScheduleLayoutCalendarNoEventsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_schedule_layout_calendar_no_events is invalid. Received: " + tag);
        }
        // Value 71: fragment_schedule_layout_calendar_with_events, with one tag.
        case  LAYOUT_FRAGMENTSCHEDULELAYOUTCALENDARWITHEVENTS: {
          if ("layout/fragment_schedule_layout_calendar_with_events_0".equals(tag)) {
            return new FragmentScheduleLayoutCalendarWithEventsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_schedule_layout_calendar_with_events is invalid. Received: " + tag);
        }
        // Value 72: the last of the fragment_schedule_ layouts.
        case  LAYOUT_FRAGMENTSCHEDULELAYOUTINITIALIZING: {
          if ("layout/fragment_schedule_layout_initializing_0".equals(tag)) {
            return new FragmentScheduleLayoutInitializingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_schedule_layout_initializing is invalid. Received: " + tag);
        }
        // Value 73: fragment_sessions, with one tag.
        case  LAYOUT_FRAGMENTSESSIONS: {
          if ("layout/fragment_sessions_0".equals(tag)) {
            return new FragmentSessionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sessions is invalid. Received: " + tag);
        }
        // Value 74: fragment_settings, with one tag.
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        // Value 75: fragment_share has no land variant, though view_pod_share at 132 has one.
        case  LAYOUT_FRAGMENTSHARE: {
          if ("layout/fragment_share_0".equals(tag)) {
            return new FragmentShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share is invalid. Received: " + tag);
        }
        // Value 76: fragment_share_overview, with one tag.
        case  LAYOUT_FRAGMENTSHAREOVERVIEW: {
          if ("layout/fragment_share_overview_0".equals(tag)) {
            return new FragmentShareOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_overview is invalid. Received: " + tag);
        }
        // Value 77: fragment_survey, with one tag.
        case  LAYOUT_FRAGMENTSURVEY: {
          if ("layout/fragment_survey_0".equals(tag)) {
            return new FragmentSurveyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_survey is invalid. Received: " + tag);
        }
        // Value 78: fragment_survey_overview, with one tag.
        case  LAYOUT_FRAGMENTSURVEYOVERVIEW: {
          if ("layout/fragment_survey_overview_0".equals(tag)) {
            return new FragmentSurveyOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_survey_overview is invalid. Received: " + tag);
        }
        // Value 79: fragment_terms_of_use, with one tag.
        case  LAYOUT_FRAGMENTTERMSOFUSE: {
          if ("layout/fragment_terms_of_use_0".equals(tag)) {
            return new FragmentTermsOfUseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_terms_of_use is invalid. Received: " + tag);
        }
        // Value 80: fragment_unsupported_overview, with one tag.
        case  LAYOUT_FRAGMENTUNSUPPORTEDOVERVIEW: {
          if ("layout/fragment_unsupported_overview_0".equals(tag)) {
            return new FragmentUnsupportedOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_unsupported_overview is invalid. Received: " + tag);
        }
        // Value 81: fragment_user_entry_detail, with one tag.
        case  LAYOUT_FRAGMENTUSERENTRYDETAIL: {
          if ("layout/fragment_user_entry_detail_0".equals(tag)) {
            return new FragmentUserEntryDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_entry_detail is invalid. Received: " + tag);
        }
        // Value 82: fragment_video has only its plain tag; view_pod_video at 144 is the layout
        // with a landscape variant.
        case  LAYOUT_FRAGMENTVIDEO: {
          if ("layout/fragment_video_0".equals(tag)) {
            return new FragmentVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video is invalid. Received: " + tag);
        }
        // Value 83: fragment_video_overview, with one tag.
        case  LAYOUT_FRAGMENTVIDEOOVERVIEW: {
          if ("layout/fragment_video_overview_0".equals(tag)) {
            return new FragmentVideoOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_overview is invalid. Received: " + tag);
        }
        // Value 147, reached through the out-of-run put for fragment_welcome; activity_welcome's
        // tag throws here.
        case  LAYOUT_FRAGMENTWELCOME: {
          if ("layout/fragment_welcome_0".equals(tag)) {
            return new FragmentWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_welcome is invalid. Received: " + tag);
        }
        // Value 84: the run picks up again after 83.
        case  LAYOUT_FRAGMENTWELCOMEJOINSESSION: {
          if ("layout/fragment_welcome_join_session_0".equals(tag)) {
            return new FragmentWelcomeJoinSessionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_welcome_join_session is invalid. Received: " + tag);
        }
        // Value 85: fragment_welcome_settings, with one tag.
        case  LAYOUT_FRAGMENTWELCOMESETTINGS: {
          if ("layout/fragment_welcome_settings_0".equals(tag)) {
            return new FragmentWelcomeSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_welcome_settings is invalid. Received: " + tag);
        }
        // Value 86: fragment_welcome_sign_in, with one tag.
        case  LAYOUT_FRAGMENTWELCOMESIGNIN: {
          if ("layout/fragment_welcome_sign_in_0".equals(tag)) {
            return new FragmentWelcomeSignInBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_welcome_sign_in is invalid. Received: " + tag);
        }
        // Value 87: home_page_empty_list, with one tag.
        case  LAYOUT_HOMEPAGEEMPTYLIST: {
          if ("layout/home_page_empty_list_0".equals(tag)) {
            return new HomePageEmptyListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_page_empty_list is invalid. Received: " + tag);
        }
        // Value 88: item_chat_reply, with one tag.
        case  LAYOUT_ITEMCHATREPLY: {
          if ("layout/item_chat_reply_0".equals(tag)) {
            return new ItemChatReplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_reply is invalid. Received: " + tag);
        }
        // Value 89: item_chat_timestamp, with one tag.
        case  LAYOUT_ITEMCHATTIMESTAMP: {
          if ("layout/item_chat_timestamp_0".equals(tag)) {
            return new ItemChatTimestampBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_timestamp is invalid. Received: " + tag);
        }
        // Value 90: item_mention_suggestion, with one tag.
        case  LAYOUT_ITEMMENTIONSUGGESTION: {
          if ("layout/item_mention_suggestion_0".equals(tag)) {
            return new ItemMentionSuggestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mention_suggestion is invalid. Received: " + tag);
        }
        // Value 91: layout_room_list_item; the tag repeats the layout_ at the start of the name
        // after the layout/ folder.
        case  LAYOUT_LAYOUTROOMLISTITEM: {
          if ("layout/layout_room_list_item_0".equals(tag)) {
            return new LayoutRoomListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_room_list_item is invalid. Received: " + tag);
        }
        // Value 92: pod_picker_dialog, with one tag.
        case  LAYOUT_PODPICKERDIALOG: {
          if ("layout/pod_picker_dialog_0".equals(tag)) {
            return new PodPickerDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pod_picker_dialog is invalid. Received: " + tag);
        }
        // Value 93: quiz_completion_details_layout, with one tag.
        case  LAYOUT_QUIZCOMPLETIONDETAILSLAYOUT: {
          if ("layout/quiz_completion_details_layout_0".equals(tag)) {
            return new QuizCompletionDetailsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for quiz_completion_details_layout is invalid. Received: " + tag);
        }
        // Value 94: quiz_leaderboard_results_layout, with one tag.
        case  LAYOUT_QUIZLEADERBOARDRESULTSLAYOUT: {
          if ("layout/quiz_leaderboard_results_layout_0".equals(tag)) {
            return new QuizLeaderboardResultsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for quiz_leaderboard_results_layout is invalid. Received: " + tag);
        }
        // Value 95: quiz_questions_and_answer_layout, with one tag.
        case  LAYOUT_QUIZQUESTIONSANDANSWERLAYOUT: {
          if ("layout/quiz_questions_and_answer_layout_0".equals(tag)) {
            return new QuizQuestionsAndAnswerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for quiz_questions_and_answer_layout is invalid. Received: " + tag);
        }
        // Value 96: the tag spells requet as the layout name does; any other spelling throws.
        case  LAYOUT_REQUETENTRYPROGRESS: {
          if ("layout/requet_entry_progress_0".equals(tag)) {
            return new RequetEntryProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for requet_entry_progress is invalid. Received: " + tag);
        }
        // Value 97: resource_pod_file_bottom_sheet_dialog, with one tag.
        case  LAYOUT_RESOURCEPODFILEBOTTOMSHEETDIALOG: {
          if ("layout/resource_pod_file_bottom_sheet_dialog_0".equals(tag)) {
            return new ResourcePodFileBottomSheetDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for resource_pod_file_bottom_sheet_dialog is invalid. Received: " + tag);
        }
        // Value 98: resource_pod_links_bottom_sheet, with one tag.
        case  LAYOUT_RESOURCEPODLINKSBOTTOMSHEET: {
          if ("layout/resource_pod_links_bottom_sheet_0".equals(tag)) {
            return new ResourcePodLinksBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for resource_pod_links_bottom_sheet is invalid. Received: " + tag);
        }
        // Value 99: schedule_calendar_event_item, with one tag.
        case  LAYOUT_SCHEDULECALENDAREVENTITEM: {
          if ("layout/schedule_calendar_event_item_0".equals(tag)) {
            return new ScheduleCalendarEventItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_calendar_event_item is invalid. Received: " + tag);
        }
        // Value 100: schedule_events_date_item, with one tag.
        case  LAYOUT_SCHEDULEEVENTSDATEITEM: {
          if ("layout/schedule_events_date_item_0".equals(tag)) {
            return new ScheduleEventsDateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_events_date_item is invalid. Received: " + tag);
        }
        // Value 101: signing_in_as_progress_layout, with one tag.
        case  LAYOUT_SIGNINGINASPROGRESSLAYOUT: {
          if ("layout/signing_in_as_progress_layout_0".equals(tag)) {
            return new SigningInAsProgressLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for signing_in_as_progress_layout is invalid. Received: " + tag);
        }
        // Value 102: start_quiz_table_layout, with one tag.
        case  LAYOUT_STARTQUIZTABLELAYOUT: {
          if ("layout/start_quiz_table_layout_0".equals(tag)) {
            return new StartQuizTableLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for start_quiz_table_layout is invalid. Received: " + tag);
        }
        // Value 103: the first of four survey_ layouts, 103 to 106, each with its own case.
        case  LAYOUT_SURVEYNOTSTARTEDLAYOUT: {
          if ("layout/survey_not_started_layout_0".equals(tag)) {
            return new SurveyNotStartedLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for survey_not_started_layout is invalid. Received: " + tag);
        }
        // Value 104: survey_questions_layout, with one tag.
        case  LAYOUT_SURVEYQUESTIONSLAYOUT: {
          if ("layout/survey_questions_layout_0".equals(tag)) {
            return new SurveyQuestionsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for survey_questions_layout is invalid. Received: " + tag);
        }
        // Value 105: survey_start_layout, with one tag.
        case  LAYOUT_SURVEYSTARTLAYOUT: {
          if ("layout/survey_start_layout_0".equals(tag)) {
            return new SurveyStartLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for survey_start_layout is invalid. Received: " + tag);
        }
        // Value 106: survey_submitted_or_ended_layout, with one tag.
        case  LAYOUT_SURVEYSUBMITTEDORENDEDLAYOUT: {
          if ("layout/survey_submitted_or_ended_layout_0".equals(tag)) {
            return new SurveySubmittedOrEndedLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for survey_submitted_or_ended_layout is invalid. Received: " + tag);
        }
        // Value 107: switching_user_progress_layout, with one tag.
        case  LAYOUT_SWITCHINGUSERPROGRESSLAYOUT: {
          if ("layout/switching_user_progress_layout_0".equals(tag)) {
            return new SwitchingUserProgressLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for switching_user_progress_layout is invalid. Received: " + tag);
        }
        // Value 108: video_view_holder, with one tag.
        case  LAYOUT_VIDEOVIEWHOLDER: {
          if ("layout/video_view_holder_0".equals(tag)) {
            return new VideoViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_view_holder is invalid. Received: " + tag);
        }
        // Value 109: one accepted tag; every other tag throws below.
        case  LAYOUT_VIEWADOBETOOLBAR: {
          if ("layout/view_adobe_toolbar_0".equals(tag)) {
            return new ViewAdobeToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_adobe_toolbar is invalid. Received: " + tag);
        }
        // Value 110: view_breakout_compose_area, with one tag.
        case  LAYOUT_VIEWBREAKOUTCOMPOSEAREA: {
          if ("layout/view_breakout_compose_area_0".equals(tag)) {
            return new ViewBreakoutComposeAreaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_breakout_compose_area is invalid. Received: " + tag);
        }
        // Value 111: the first of the view_chat_ layouts, 111 to 118, each matched only by its own
        // tag.
        case  LAYOUT_VIEWCHATACTIVITYAREA: {
          if ("layout/view_chat_activity_area_0".equals(tag)) {
            return new ViewChatActivityAreaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_chat_activity_area is invalid. Received: " + tag);
        }
        // Value 112: view_chat_compose_area; its _error layout has its own case at 113.
        case  LAYOUT_VIEWCHATCOMPOSEAREA: {
          if ("layout/view_chat_compose_area_0".equals(tag)) {
            return new ViewChatComposeAreaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_chat_compose_area is invalid. Received: " + tag);
        }
        // Value 113: view_chat_compose_area_error, with one tag.
        case  LAYOUT_VIEWCHATCOMPOSEAREAERROR: {
          if ("layout/view_chat_compose_area_error_0".equals(tag)) {
            return new ViewChatComposeAreaErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_chat_compose_area_error is invalid. Received: " + tag);
        }
        // Value 114: the content_area_empty layout; main and tab follow at 115 and 116.
        case  LAYOUT_VIEWCHATCONTENTAREAEMPTY: {
          if ("layout/view_chat_content_area_empty_0".equals(tag)) {
            return new ViewChatContentAreaEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_chat_content_area_empty is invalid. Received: " + tag);
        }
        // Value 115: view_chat_content_area_main, with one tag.
        case  LAYOUT_VIEWCHATCONTENTAREAMAIN: {
          if ("layout/view_chat_content_area_main_0".equals(tag)) {
            return new ViewChatContentAreaMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_chat_content_area_main is invalid. Received: " + tag);
        }
        // Value 116: view_chat_content_area_tab, with one tag.
        case  LAYOUT_VIEWCHATCONTENTAREATAB: {
          if ("layout/view_chat_content_area_tab_0".equals(tag)) {
            return new ViewChatContentAreaTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_chat_content_area_tab is invalid. Received: " + tag);
        }
        // Value 117: view_chat_message; the overview layout is separate, at 118.
        case  LAYOUT_VIEWCHATMESSAGE: {
          if ("layout/view_chat_message_0".equals(tag)) {
            return new ViewChatMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_chat_message is invalid. Received: " + tag);
        }
        // Value 118: view_chat_message_overview, with one tag.
        case  LAYOUT_VIEWCHATMESSAGEOVERVIEW: {
          if ("layout/view_chat_message_overview_0".equals(tag)) {
            return new ViewChatMessageOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_chat_message_overview is invalid. Received: " + tag);
        }
        // Value 119: view_mentions_popup, with one tag.
        case  LAYOUT_VIEWMENTIONSPOPUP: {
          if ("layout/view_mentions_popup_0".equals(tag)) {
            return new ViewMentionsPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_mentions_popup is invalid. Received: " + tag);
        }
        // Value 120: view_notification_tray_item, with one tag.
        case  LAYOUT_VIEWNOTIFICATIONTRAYITEM: {
          if ("layout/view_notification_tray_item_0".equals(tag)) {
            return new ViewNotificationTrayItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_notification_tray_item is invalid. Received: " + tag);
        }
        // Value 121: the first view_pod_ layout; the view_pod_ values run from 121 to 144.
        case  LAYOUT_VIEWPODATTENDEE: {
          if ("layout/view_pod_attendee_0".equals(tag)) {
            return new ViewPodAttendeeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_attendee is invalid. Received: " + tag);
        }
        // Value 122: view_pod_chat, with one tag.
        case  LAYOUT_VIEWPODCHAT: {
          if ("layout/view_pod_chat_0".equals(tag)) {
            return new ViewPodChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_chat is invalid. Received: " + tag);
        }
        // Value 123: view_pod_files, with one tag.
        case  LAYOUT_VIEWPODFILES: {
          if ("layout/view_pod_files_0".equals(tag)) {
            return new ViewPodFilesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_files is invalid. Received: " + tag);
        }
        // Value 124: view_pod_links, with one tag.
        case  LAYOUT_VIEWPODLINKS: {
          if ("layout/view_pod_links_0".equals(tag)) {
            return new ViewPodLinksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_links is invalid. Received: " + tag);
        }
        // Value 125: view_pod_notes, with one tag.
        case  LAYOUT_VIEWPODNOTES: {
          if ("layout/view_pod_notes_0".equals(tag)) {
            return new ViewPodNotesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_notes is invalid. Received: " + tag);
        }
        // Value 126: view_pod_poll, with one tag.
        case  LAYOUT_VIEWPODPOLL: {
          if ("layout/view_pod_poll_0".equals(tag)) {
            return new ViewPodPollBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_poll is invalid. Received: " + tag);
        }
        // Value 127: view_pod_qa, with one tag.
        case  LAYOUT_VIEWPODQA: {
          if ("layout/view_pod_qa_0".equals(tag)) {
            return new ViewPodQaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_qa is invalid. Received: " + tag);
        }
        // Value 128: view_pod_quiz has a landscape variant, so the tag decides between
        // ViewPodQuizBindingImpl and ViewPodQuizBindingLandImpl.
        case  LAYOUT_VIEWPODQUIZ: {
          if ("layout/view_pod_quiz_0".equals(tag)) {
            return new ViewPodQuizBindingImpl(component, view);
          }
          if ("layout-land/view_pod_quiz_0".equals(tag)) {
            return new ViewPodQuizBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_quiz is invalid. Received: " + tag);
        }
        // Value 129: view_pod_quiz_answer_single has no land variant, unlike view_pod_quiz.
        case  LAYOUT_VIEWPODQUIZANSWERSINGLE: {
          if ("layout/view_pod_quiz_answer_single_0".equals(tag)) {
            return new ViewPodQuizAnswerSingleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_quiz_answer_single is invalid. Received: " + tag);
        }
        // Value 130: view_pod_quiz_multi_answer, with one tag.
        case  LAYOUT_VIEWPODQUIZMULTIANSWER: {
          if ("layout/view_pod_quiz_multi_answer_0".equals(tag)) {
            return new ViewPodQuizMultiAnswerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_quiz_multi_answer is invalid. Received: " + tag);
        }
        // Value 131: view_pod_resource, with one tag.
        case  LAYOUT_VIEWPODRESOURCE: {
          if ("layout/view_pod_resource_0".equals(tag)) {
            return new ViewPodResourceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_resource is invalid. Received: " + tag);
        }
        // Value 132: view_pod_share has a landscape variant; its sub-layouts from 133 to 141 have
        // plain tags only, except the pdf one.
        case  LAYOUT_VIEWPODSHARE: {
          if ("layout/view_pod_share_0".equals(tag)) {
            return new ViewPodShareBindingImpl(component, view);
          }
          if ("layout-land/view_pod_share_0".equals(tag)) {
            return new ViewPodShareBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_share is invalid. Received: " + tag);
        }
        // Value 133: view_pod_share_content_landing, with one tag.
        case  LAYOUT_VIEWPODSHARECONTENTLANDING: {
          if ("layout/view_pod_share_content_landing_0".equals(tag)) {
            return new ViewPodShareContentLandingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_share_content_landing is invalid. Received: " + tag);
        }
        // Value 134: custompod is one word in the tag, as in the layout name.
        case  LAYOUT_VIEWPODSHARECUSTOMPODUNSUPPORTEDCONTENT: {
          if ("layout/view_pod_share_custompod_unsupported_content_0".equals(tag)) {
            return new ViewPodShareCustompodUnsupportedContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_share_custompod_unsupported_content is invalid. Received: " + tag);
        }
        // Value 135: view_pod_share_image_content, with one tag.
        case  LAYOUT_VIEWPODSHAREIMAGECONTENT: {
          if ("layout/view_pod_share_image_content_0".equals(tag)) {
            return new ViewPodShareImageContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_share_image_content is invalid. Received: " + tag);
        }
        // Value 136: the only view_pod_share_ sub-layout with a land variant, which builds
        // ViewPodSharePdfContentBindingLandImpl.
        case  LAYOUT_VIEWPODSHAREPDFCONTENT: {
          if ("layout/view_pod_share_pdf_content_0".equals(tag)) {
            return new ViewPodSharePdfContentBindingImpl(component, view);
          }
          if ("layout-land/view_pod_share_pdf_content_0".equals(tag)) {
            return new ViewPodSharePdfContentBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_share_pdf_content is invalid. Received: " + tag);
        }
        // Value 137: view_pod_share_ppt_content, with one tag.
        case  LAYOUT_VIEWPODSHAREPPTCONTENT: {
          if ("layout/view_pod_share_ppt_content_0".equals(tag)) {
            return new ViewPodSharePptContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_share_ppt_content is invalid. Received: " + tag);
        }
        // Value 138: view_pod_share_screen_share_content; a longer screen-share layout has its own
        // case at 139.
        case  LAYOUT_VIEWPODSHARESCREENSHARECONTENT: {
          if ("layout/view_pod_share_screen_share_content_0".equals(tag)) {
            return new ViewPodShareScreenShareContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_share_screen_share_content is invalid. Received: " + tag);
        }
        // Value 139: an exact match keeps this tag apart from the shorter one at 138, even though
        // both start the same way.
        case  LAYOUT_VIEWPODSHARESCREENSHAREWEBRTCCONTENT: {
          if ("layout/view_pod_share_screen_share_webrtc_content_0".equals(tag)) {
            return new ViewPodShareScreenShareWebrtcContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_share_screen_share_webrtc_content is invalid. Received: " + tag);
        }
        // Value 140: view_pod_share_unsupported_content; view_pod_unsupported at 143 is a
        // different layout.
        case  LAYOUT_VIEWPODSHAREUNSUPPORTEDCONTENT: {
          if ("layout/view_pod_share_unsupported_content_0".equals(tag)) {
            return new ViewPodShareUnsupportedContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_share_unsupported_content is invalid. Received: " + tag);
        }
        // Value 141: view_pod_share_wb_content, with one tag.
        case  LAYOUT_VIEWPODSHAREWBCONTENT: {
          if ("layout/view_pod_share_wb_content_0".equals(tag)) {
            return new ViewPodShareWbContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_share_wb_content is invalid. Received: " + tag);
        }
        // Value 142: view_pod_survey, with one tag.
        case  LAYOUT_VIEWPODSURVEY: {
          if ("layout/view_pod_survey_0".equals(tag)) {
            return new ViewPodSurveyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_survey is invalid. Received: " + tag);
        }
        // Value 143: view_pod_unsupported, with one tag.
        case  LAYOUT_VIEWPODUNSUPPORTED: {
          if ("layout/view_pod_unsupported_0".equals(tag)) {
            return new ViewPodUnsupportedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_unsupported is invalid. Received: " + tag);
        }
        // Value 144: view_pod_video has a landscape variant; the land tag builds
        // ViewPodVideoBindingLandImpl.
        case  LAYOUT_VIEWPODVIDEO: {
          if ("layout/view_pod_video_0".equals(tag)) {
            return new ViewPodVideoBindingImpl(component, view);
          }
          if ("layout-land/view_pod_video_0".equals(tag)) {
            return new ViewPodVideoBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pod_video is invalid. Received: " + tag);
        }
        // Value 145, the last case; its layout view_user_entry_item has one tag.
        case  LAYOUT_VIEWUSERENTRYITEM: {
          if ("layout/view_user_entry_item_0".equals(tag)) {
            return new ViewUserEntryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_user_entry_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, because every case above
    // either returns or throws.
    return null;
  }

  /**
   * The version for a layout whose root is several views. The first view's tag is checked as in
   * the single-view method, but the switch has no cases, so a known layoutId gives null when the
   * first view is tagged and throws when it is not.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before anything else is read, so views[0] below always
    // exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same lookup as the single-view method: 0 for an unknown layoutId leads straight to
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the tags of the other views are never looked at.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With no cases, every tag that reaches this switch leaves it, and the method returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * The reverse of the tag checks: it maps a tag string to the layoutId whose case accepts it. A
   * null or unknown tag gives 0. Example: "layout-land/fragment_about_0" and
   * "layout/fragment_about_0" both give the R.layout.fragment_about value, which
   * INTERNAL_LAYOUT_ID_LOOKUP turns into 22.
   */
  @Override
  public int getLayoutId(String tag) {
    // Handled first: HashMap.get(null) would look for a null key, which the table lacks, so
    // returning 0 here gives the same result sooner.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing tag gives a null Integer, and unboxing it for the int return would throw
    // NullPointerException, so null becomes 0 first.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names an id from InnerBrLookup: 0 gives "_all" and 4 gives "viewmodel". Any other id, such as
   * 6 or -1, gives null, as SparseArray.get does for a key it lacks.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on each call, so a caller that changes it affects no other
   * caller. The list holds a fresh DataBinderMapperImpl from
   * androidx.databinding.library.baseAdapters.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class, so its table is filled on the first convertBrIdToString call and not
   * when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Six entries with ids 0 to 5 and no gaps; 6 is the starting size.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Id 0 is "_all"; the other five names take ids 1 to 5.
      sKeys.put(0, "_all");
      sKeys.put(1, "isOverviewMode");
      sKeys.put(2, "isOverviewModeEnabled");
      sKeys.put(3, "stateBinding");
      sKeys.put(4, "viewmodel");
      sKeys.put(5, "chatPodListAdaptor");
    }
  }

  /**
   * A nested class like InnerBrLookup, so its table is filled only when getLayoutId first reads it
   * with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 155 puts: one plain layout/NAME_0 tag for each of the 147 layouts, plus 8 variant
     * tags. 153 is only a starting size, and the HashMap grows past it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(153);

    static {
      // Each key is the exact string that getDataBinder compares, and each value is the R.layout
      // value whose case accepts it, so getDataBinder(component, view, getLayoutId(tag)) reaches
      // the case that takes tag.
      sKeys.put("layout/activity_app_settings_0", com.adobe.connect.android.mobile.R.layout.activity_app_settings);
      sKeys.put("layout/activity_audio_setup_0", com.adobe.connect.android.mobile.R.layout.activity_audio_setup);
      sKeys.put("layout/activity_events_lobby_screen_0", com.adobe.connect.android.mobile.R.layout.activity_events_lobby_screen);
      sKeys.put("layout/activity_green_screen_0", com.adobe.connect.android.mobile.R.layout.activity_green_screen);
      sKeys.put("layout/activity_home_v2_0", com.adobe.connect.android.mobile.R.layout.activity_home_v2);
      sKeys.put("layout/activity_joining_screen_0", com.adobe.connect.android.mobile.R.layout.activity_joining_screen);
      // The sw600dp tag maps to the same value as the plain tag before it, so both reach case 6,
      // where the tag picks ActivityJoiningScreenBindingSw600dpImpl.
      sKeys.put("layout-sw600dp/activity_joining_screen_0", com.adobe.connect.android.mobile.R.layout.activity_joining_screen);
      sKeys.put("layout/activity_login_0", com.adobe.connect.android.mobile.R.layout.activity_login);
      sKeys.put("layout/activity_meeting_0", com.adobe.connect.android.mobile.R.layout.activity_meeting);
      // The land tag shares activity_meeting's value; the case at 8 then tells the two tags apart.
      sKeys.put("layout-land/activity_meeting_0", com.adobe.connect.android.mobile.R.layout.activity_meeting);
      sKeys.put("layout/activity_mobile_access_denied_0", com.adobe.connect.android.mobile.R.layout.activity_mobile_access_denied);
      sKeys.put("layout/activity_reset_password_0", com.adobe.connect.android.mobile.R.layout.activity_reset_password);
      sKeys.put("layout/activity_splash_screen_0", com.adobe.connect.android.mobile.R.layout.activity_splash_screen);
      sKeys.put("layout/activity_switch_accounts_0", com.adobe.connect.android.mobile.R.layout.activity_switch_accounts);
      sKeys.put("layout/activity_welcome_0", com.adobe.connect.android.mobile.R.layout.activity_welcome);
      sKeys.put("layout/breakout_msg_to_host_0", com.adobe.connect.android.mobile.R.layout.breakout_msg_to_host);
      sKeys.put("layout/custom_view_pip_0", com.adobe.connect.android.mobile.R.layout.custom_view_pip);
      sKeys.put("layout/dialog_chat_color_list_0", com.adobe.connect.android.mobile.R.layout.dialog_chat_color_list);
      sKeys.put("layout/dialog_chat_preference_0", com.adobe.connect.android.mobile.R.layout.dialog_chat_preference);
      sKeys.put("layout/dialog_chat_textsize_list_0", com.adobe.connect.android.mobile.R.layout.dialog_chat_textsize_list);
      sKeys.put("layout/dialog_force_update_0", com.adobe.connect.android.mobile.R.layout.dialog_force_update);
      sKeys.put("layout/dialog_private_chat_user_list_0", com.adobe.connect.android.mobile.R.layout.dialog_private_chat_user_list);
      sKeys.put("layout/enter_passcode_fragment_0", com.adobe.connect.android.mobile.R.layout.enter_passcode_fragment);
      sKeys.put("layout/fragment_about_0", com.adobe.connect.android.mobile.R.layout.fragment_about);
      // fragment_about's land tag shares its plain tag's value, so both lead to case 22.
      sKeys.put("layout-land/fragment_about_0", com.adobe.connect.android.mobile.R.layout.fragment_about);
      sKeys.put("layout/fragment_attendee_0", com.adobe.connect.android.mobile.R.layout.fragment_attendee);
      sKeys.put("layout/fragment_attendee_overview_0", com.adobe.connect.android.mobile.R.layout.fragment_attendee_overview);
      sKeys.put("layout/fragment_audio_chooser_0", com.adobe.connect.android.mobile.R.layout.fragment_audio_chooser);
      sKeys.put("layout/fragment_breakout_0", com.adobe.connect.android.mobile.R.layout.fragment_breakout);
      sKeys.put("layout/fragment_chat_0", com.adobe.connect.android.mobile.R.layout.fragment_chat);
      sKeys.put("layout/fragment_chat_overview_0", com.adobe.connect.android.mobile.R.layout.fragment_chat_overview);
      sKeys.put("layout/fragment_commute_0", com.adobe.connect.android.mobile.R.layout.fragment_commute);
      sKeys.put("layout/fragment_compliance_0", com.adobe.connect.android.mobile.R.layout.fragment_compliance);
      sKeys.put("layout/fragment_console_0", com.adobe.connect.android.mobile.R.layout.fragment_console);
      sKeys.put("layout/fragment_customize_caption_bottom_sheet_0", com.adobe.connect.android.mobile.R.layout.fragment_customize_caption_bottom_sheet);
      sKeys.put("layout/fragment_dev_info_0", com.adobe.connect.android.mobile.R.layout.fragment_dev_info);
      sKeys.put("layout/fragment_dev_log_0", com.adobe.connect.android.mobile.R.layout.fragment_dev_log);
      sKeys.put("layout/fragment_dev_settings_0", com.adobe.connect.android.mobile.R.layout.fragment_dev_settings);
      sKeys.put("layout/fragment_dial_in_0", com.adobe.connect.android.mobile.R.layout.fragment_dial_in);
      sKeys.put("layout/fragment_dial_out_0", com.adobe.connect.android.mobile.R.layout.fragment_dial_out);
      sKeys.put("layout/fragment_dock_panel_0", com.adobe.connect.android.mobile.R.layout.fragment_dock_panel);
      sKeys.put("layout/fragment_entry_tray_0", com.adobe.connect.android.mobile.R.layout.fragment_entry_tray);
      sKeys.put("layout/fragment_favourite_meetings_0", com.adobe.connect.android.mobile.R.layout.fragment_favourite_meetings);
      sKeys.put("layout/fragment_files_0", com.adobe.connect.android.mobile.R.layout.fragment_files);
      sKeys.put("layout/fragment_files_overview_0", com.adobe.connect.android.mobile.R.layout.fragment_files_overview);
      sKeys.put("layout/fragment_guest_0", com.adobe.connect.android.mobile.R.layout.fragment_guest);
      sKeys.put("layout/fragment_links_0", com.adobe.connect.android.mobile.R.layout.fragment_links);
      sKeys.put("layout/fragment_links_overview_0", com.adobe.connect.android.mobile.R.layout.fragment_links_overview);
      sKeys.put("layout/fragment_login_0", com.adobe.connect.android.mobile.R.layout.fragment_login);
      sKeys.put("layout/fragment_meeting_0", com.adobe.connect.android.mobile.R.layout.fragment_meeting);
      // fragment_meeting's land tag shares its plain tag's value, so both lead to case 47.
      sKeys.put("layout-land/fragment_meeting_0", com.adobe.connect.android.mobile.R.layout.fragment_meeting);
      sKeys.put("layout/fragment_notes_0", com.adobe.connect.android.mobile.R.layout.fragment_notes);
      sKeys.put("layout/fragment_notes_overview_0", com.adobe.connect.android.mobile.R.layout.fragment_notes_overview);
      sKeys.put("layout/fragment_notification_0", com.adobe.connect.android.mobile.R.layout.fragment_notification);
      sKeys.put("layout/fragment_okta_0", com.adobe.connect.android.mobile.R.layout.fragment_okta);
      sKeys.put("layout/fragment_org_account_login_0", com.adobe.connect.android.mobile.R.layout.fragment_org_account_login);
      sKeys.put("layout/fragment_overview_0", com.adobe.connect.android.mobile.R.layout.fragment_overview);
      sKeys.put("layout/fragment_poll_0", com.adobe.connect.android.mobile.R.layout.fragment_poll);
      sKeys.put("layout/fragment_poll_overview_0", com.adobe.connect.android.mobile.R.layout.fragment_poll_overview);
      sKeys.put("layout/fragment_preferences_0", com.adobe.connect.android.mobile.R.layout.fragment_preferences);
      sKeys.put("layout/fragment_profile_0", com.adobe.connect.android.mobile.R.layout.fragment_profile);
      sKeys.put("layout/fragment_qa_0", com.adobe.connect.android.mobile.R.layout.fragment_qa);
      sKeys.put("layout/fragment_qa_overview_0", com.adobe.connect.android.mobile.R.layout.fragment_qa_overview);
      // fragment_quiz's tag gives a value that INTERNAL_LAYOUT_ID_LOOKUP turns into 146.
      sKeys.put("layout/fragment_quiz_0", com.adobe.connect.android.mobile.R.layout.fragment_quiz);
      sKeys.put("layout/fragment_quiz_overview_0", com.adobe.connect.android.mobile.R.layout.fragment_quiz_overview);
      sKeys.put("layout/fragment_recents_meetings_0", com.adobe.connect.android.mobile.R.layout.fragment_recents_meetings);
      sKeys.put("layout/fragment_reset_password_0", com.adobe.connect.android.mobile.R.layout.fragment_reset_password);
      sKeys.put("layout/fragment_resource_0", com.adobe.connect.android.mobile.R.layout.fragment_resource);
      sKeys.put("layout/fragment_resource_overview_0", com.adobe.connect.android.mobile.R.layout.fragment_resource_overview);
      sKeys.put("layout/fragment_schedule_0", com.adobe.connect.android.mobile.R.layout.fragment_schedule);
      sKeys.put("layout/fragment_schedule_calendar_bottom_sheet_0", com.adobe.connect.android.mobile.R.layout.fragment_schedule_calendar_bottom_sheet);
      sKeys.put("layout/fragment_schedule_calendar_edit_bottom_sheet_0", com.adobe.connect.android.mobile.R.layout.fragment_schedule_calendar_edit_bottom_sheet);
      sKeys.put("layout/fragment_schedule_layout_add_calendar_0", com.adobe.connect.android.mobile.R.layout.fragment_schedule_layout_add_calendar);
      sKeys.put("layout/fragment_schedule_layout_calendar_error_0", com.adobe.connect.android.mobile.R.layout.fragment_schedule_layout_calendar_error);
      sKeys.put("layout/fragment_schedule_layout_calendar_no_events_0", com.adobe.connect.android.mobile.R.layout.fragment_schedule_layout_calendar_no_events);
      sKeys.put("layout/fragment_schedule_layout_calendar_with_events_0", com.adobe.connect.android.mobile.R.layout.fragment_schedule_layout_calendar_with_events);
      sKeys.put("layout/fragment_schedule_layout_initializing_0", com.adobe.connect.android.mobile.R.layout.fragment_schedule_layout_initializing);
      sKeys.put("layout/fragment_sessions_0", com.adobe.connect.android.mobile.R.layout.fragment_sessions);
      sKeys.put("layout/fragment_settings_0", com.adobe.connect.android.mobile.R.layout.fragment_settings);
      sKeys.put("layout/fragment_share_0", com.adobe.connect.android.mobile.R.layout.fragment_share);
      sKeys.put("layout/fragment_share_overview_0", com.adobe.connect.android.mobile.R.layout.fragment_share_overview);
      sKeys.put("layout/fragment_survey_0", com.adobe.connect.android.mobile.R.layout.fragment_survey);
      sKeys.put("layout/fragment_survey_overview_0", com.adobe.connect.android.mobile.R.layout.fragment_survey_overview);
      sKeys.put("layout/fragment_terms_of_use_0", com.adobe.connect.android.mobile.R.layout.fragment_terms_of_use);
      sKeys.put("layout/fragment_unsupported_overview_0", com.adobe.connect.android.mobile.R.layout.fragment_unsupported_overview);
      sKeys.put("layout/fragment_user_entry_detail_0", com.adobe.connect.android.mobile.R.layout.fragment_user_entry_detail);
      sKeys.put("layout/fragment_video_0", com.adobe.connect.android.mobile.R.layout.fragment_video);
      sKeys.put("layout/fragment_video_overview_0", com.adobe.connect.android.mobile.R.layout.fragment_video_overview);
      // fragment_welcome's tag gives a value that INTERNAL_LAYOUT_ID_LOOKUP turns into 147.
      sKeys.put("layout/fragment_welcome_0", com.adobe.connect.android.mobile.R.layout.fragment_welcome);
      sKeys.put("layout/fragment_welcome_join_session_0", com.adobe.connect.android.mobile.R.layout.fragment_welcome_join_session);
      sKeys.put("layout/fragment_welcome_settings_0", com.adobe.connect.android.mobile.R.layout.fragment_welcome_settings);
      sKeys.put("layout/fragment_welcome_sign_in_0", com.adobe.connect.android.mobile.R.layout.fragment_welcome_sign_in);
      sKeys.put("layout/home_page_empty_list_0", com.adobe.connect.android.mobile.R.layout.home_page_empty_list);
      sKeys.put("layout/item_chat_reply_0", com.adobe.connect.android.mobile.R.layout.item_chat_reply);
      sKeys.put("layout/item_chat_timestamp_0", com.adobe.connect.android.mobile.R.layout.item_chat_timestamp);
      sKeys.put("layout/item_mention_suggestion_0", com.adobe.connect.android.mobile.R.layout.item_mention_suggestion);
      sKeys.put("layout/layout_room_list_item_0", com.adobe.connect.android.mobile.R.layout.layout_room_list_item);
      sKeys.put("layout/pod_picker_dialog_0", com.adobe.connect.android.mobile.R.layout.pod_picker_dialog);
      sKeys.put("layout/quiz_completion_details_layout_0", com.adobe.connect.android.mobile.R.layout.quiz_completion_details_layout);
      sKeys.put("layout/quiz_leaderboard_results_layout_0", com.adobe.connect.android.mobile.R.layout.quiz_leaderboard_results_layout);
      sKeys.put("layout/quiz_questions_and_answer_layout_0", com.adobe.connect.android.mobile.R.layout.quiz_questions_and_answer_layout);
      sKeys.put("layout/requet_entry_progress_0", com.adobe.connect.android.mobile.R.layout.requet_entry_progress);
      sKeys.put("layout/resource_pod_file_bottom_sheet_dialog_0", com.adobe.connect.android.mobile.R.layout.resource_pod_file_bottom_sheet_dialog);
      sKeys.put("layout/resource_pod_links_bottom_sheet_0", com.adobe.connect.android.mobile.R.layout.resource_pod_links_bottom_sheet);
      sKeys.put("layout/schedule_calendar_event_item_0", com.adobe.connect.android.mobile.R.layout.schedule_calendar_event_item);
      sKeys.put("layout/schedule_events_date_item_0", com.adobe.connect.android.mobile.R.layout.schedule_events_date_item);
      sKeys.put("layout/signing_in_as_progress_layout_0", com.adobe.connect.android.mobile.R.layout.signing_in_as_progress_layout);
      sKeys.put("layout/start_quiz_table_layout_0", com.adobe.connect.android.mobile.R.layout.start_quiz_table_layout);
      sKeys.put("layout/survey_not_started_layout_0", com.adobe.connect.android.mobile.R.layout.survey_not_started_layout);
      sKeys.put("layout/survey_questions_layout_0", com.adobe.connect.android.mobile.R.layout.survey_questions_layout);
      sKeys.put("layout/survey_start_layout_0", com.adobe.connect.android.mobile.R.layout.survey_start_layout);
      sKeys.put("layout/survey_submitted_or_ended_layout_0", com.adobe.connect.android.mobile.R.layout.survey_submitted_or_ended_layout);
      sKeys.put("layout/switching_user_progress_layout_0", com.adobe.connect.android.mobile.R.layout.switching_user_progress_layout);
      sKeys.put("layout/video_view_holder_0", com.adobe.connect.android.mobile.R.layout.video_view_holder);
      sKeys.put("layout/view_adobe_toolbar_0", com.adobe.connect.android.mobile.R.layout.view_adobe_toolbar);
      sKeys.put("layout/view_breakout_compose_area_0", com.adobe.connect.android.mobile.R.layout.view_breakout_compose_area);
      sKeys.put("layout/view_chat_activity_area_0", com.adobe.connect.android.mobile.R.layout.view_chat_activity_area);
      sKeys.put("layout/view_chat_compose_area_0", com.adobe.connect.android.mobile.R.layout.view_chat_compose_area);
      sKeys.put("layout/view_chat_compose_area_error_0", com.adobe.connect.android.mobile.R.layout.view_chat_compose_area_error);
      sKeys.put("layout/view_chat_content_area_empty_0", com.adobe.connect.android.mobile.R.layout.view_chat_content_area_empty);
      sKeys.put("layout/view_chat_content_area_main_0", com.adobe.connect.android.mobile.R.layout.view_chat_content_area_main);
      sKeys.put("layout/view_chat_content_area_tab_0", com.adobe.connect.android.mobile.R.layout.view_chat_content_area_tab);
      sKeys.put("layout/view_chat_message_0", com.adobe.connect.android.mobile.R.layout.view_chat_message);
      sKeys.put("layout/view_chat_message_overview_0", com.adobe.connect.android.mobile.R.layout.view_chat_message_overview);
      sKeys.put("layout/view_mentions_popup_0", com.adobe.connect.android.mobile.R.layout.view_mentions_popup);
      sKeys.put("layout/view_notification_tray_item_0", com.adobe.connect.android.mobile.R.layout.view_notification_tray_item);
      sKeys.put("layout/view_pod_attendee_0", com.adobe.connect.android.mobile.R.layout.view_pod_attendee);
      sKeys.put("layout/view_pod_chat_0", com.adobe.connect.android.mobile.R.layout.view_pod_chat);
      sKeys.put("layout/view_pod_files_0", com.adobe.connect.android.mobile.R.layout.view_pod_files);
      sKeys.put("layout/view_pod_links_0", com.adobe.connect.android.mobile.R.layout.view_pod_links);
      sKeys.put("layout/view_pod_notes_0", com.adobe.connect.android.mobile.R.layout.view_pod_notes);
      sKeys.put("layout/view_pod_poll_0", com.adobe.connect.android.mobile.R.layout.view_pod_poll);
      sKeys.put("layout/view_pod_qa_0", com.adobe.connect.android.mobile.R.layout.view_pod_qa);
      sKeys.put("layout/view_pod_quiz_0", com.adobe.connect.android.mobile.R.layout.view_pod_quiz);
      // view_pod_quiz's land tag shares the plain tag's value, so both lead to case 128.
      sKeys.put("layout-land/view_pod_quiz_0", com.adobe.connect.android.mobile.R.layout.view_pod_quiz);
      sKeys.put("layout/view_pod_quiz_answer_single_0", com.adobe.connect.android.mobile.R.layout.view_pod_quiz_answer_single);
      sKeys.put("layout/view_pod_quiz_multi_answer_0", com.adobe.connect.android.mobile.R.layout.view_pod_quiz_multi_answer);
      sKeys.put("layout/view_pod_resource_0", com.adobe.connect.android.mobile.R.layout.view_pod_resource);
      sKeys.put("layout/view_pod_share_0", com.adobe.connect.android.mobile.R.layout.view_pod_share);
      // view_pod_share's land tag shares the plain tag's value, so both lead to case 132.
      sKeys.put("layout-land/view_pod_share_0", com.adobe.connect.android.mobile.R.layout.view_pod_share);
      sKeys.put("layout/view_pod_share_content_landing_0", com.adobe.connect.android.mobile.R.layout.view_pod_share_content_landing);
      sKeys.put("layout/view_pod_share_custompod_unsupported_content_0", com.adobe.connect.android.mobile.R.layout.view_pod_share_custompod_unsupported_content);
      sKeys.put("layout/view_pod_share_image_content_0", com.adobe.connect.android.mobile.R.layout.view_pod_share_image_content);
      sKeys.put("layout/view_pod_share_pdf_content_0", com.adobe.connect.android.mobile.R.layout.view_pod_share_pdf_content);
      // The pdf layout's land tag shares the plain tag's value, so both lead to case 136.
      sKeys.put("layout-land/view_pod_share_pdf_content_0", com.adobe.connect.android.mobile.R.layout.view_pod_share_pdf_content);
      sKeys.put("layout/view_pod_share_ppt_content_0", com.adobe.connect.android.mobile.R.layout.view_pod_share_ppt_content);
      sKeys.put("layout/view_pod_share_screen_share_content_0", com.adobe.connect.android.mobile.R.layout.view_pod_share_screen_share_content);
      sKeys.put("layout/view_pod_share_screen_share_webrtc_content_0", com.adobe.connect.android.mobile.R.layout.view_pod_share_screen_share_webrtc_content);
      sKeys.put("layout/view_pod_share_unsupported_content_0", com.adobe.connect.android.mobile.R.layout.view_pod_share_unsupported_content);
      sKeys.put("layout/view_pod_share_wb_content_0", com.adobe.connect.android.mobile.R.layout.view_pod_share_wb_content);
      sKeys.put("layout/view_pod_survey_0", com.adobe.connect.android.mobile.R.layout.view_pod_survey);
      sKeys.put("layout/view_pod_unsupported_0", com.adobe.connect.android.mobile.R.layout.view_pod_unsupported);
      sKeys.put("layout/view_pod_video_0", com.adobe.connect.android.mobile.R.layout.view_pod_video);
      // view_pod_video's land tag, the eighth and last variant tag; it leads to case 144.
      sKeys.put("layout-land/view_pod_video_0", com.adobe.connect.android.mobile.R.layout.view_pod_video);
      // The last put; every tag accepted by a case in getDataBinder now has an entry here.
      sKeys.put("layout/view_user_entry_item_0", com.adobe.connect.android.mobile.R.layout.view_user_entry_item);
    }
  }
}
