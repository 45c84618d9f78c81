/*
 * Maps each drawable name to a fixed int resource id, so code looks drawables up through these
 * fields rather than by file name. The class holds only static ints and a private constructor, so
 * it is used statically and is never instantiated from outside.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast;

/**
 * The values rise strictly down the list, so no two names share an id; gaps such as the one from
 * 2131230865 to 2131230919 between the first two fields are ranges with no field in this class.
 */
public final class R$drawable {
  /**
   * These fields are public static but not final, so they are not compile-time constants: they
   * cannot serve as switch case labels, and an assignment at run time would change the id that
   * every later reader sees.
   */
  public static int ad_ad_text_bg = 2131230865;

  public static int arrow_pointing = 2131230919;

  public static int audio = 2131230920;

  public static int audio_large = 2131230921;

  public static int audio_track_controller = 2131230922;

  public static int back_perm = 2131230925;

  public static int background_with_ripple = 2131230926;

  public static int backward = 2131230927;

  public static int baseline_arrow_back_24 = 2131230928;

  public static int bell_ic = 2131230929;

  public static int bg_dialog = 2131230930;

  public static int bg_feature_icon = 2131230931;

  public static int bg_gradient_strock = 2131230932;

  public static int blue_round = 2131230933;

  public static int btn_fpn_back = 2131230938;

  public static int btn_gradient = 2131230939;

  public static int button3_gradient = 2131230944;

  public static int button4_gradient = 2131230945;

  public static int button_gradient = 2131230946;

  public static int cancel__ = 2131230947;

  public static int cancel_icon = 2131230948;

  public static int cast_disconnected = 2131230955;

  public static int cast_web = 2131231006;

  public static int chromecast = 2131231007;

  public static int circle = 2131231008;

  public static int connect_popup = 2131231030;

  public static int connected = 2131231031;

  public static int connected_img = 2131231032;

  public static int cont_wellcome_back = 2131231033;

  public static int controller_card_gradient_bg = 2131231034;

  public static int convert_controller = 2131231035;

  public static int convert_file = 2131231036;

  public static int copy = 2131231037;

  public static int cross_circle = 2131231038;

  public static int cross_ic = 2131231039;

  public static int cross_img = 2131231040;

  public static int crown = 2131231041;

  public static int dailymotion = 2131231042;

  public static int dash_next_ic = 2131231043;

  public static int dashboard_designbg = 2131231044;

  public static int delete_all = 2131231045;

  public static int deviceimage = 2131231051;

  public static int disconnect_popup = 2131231052;

  public static int effect_dash_toolbar_ic = 2131231054;

  public static int effect_wellcome_ic = 2131231055;

  public static int empty = 2131231056;

  public static int exit_app = 2131231057;

  public static int exit_back_btn = 2131231058;

  public static int exit_card = 2131231059;

  public static int exit_cont_back = 2131231060;

  public static int exit_sc_ic = 2131231061;

  public static int facebook = 2131231141;

  public static int faq_web = 2131231142;

  public static int fb_watch = 2131231143;

  public static int feedback_icon = 2131231144;

  /**
   * The flag_of_ entries form one unbroken block from 2131231145 here through 2131231237 at
   * flag_of_zimbawe, 93 consecutive ids for 93 fields, so an id minus 2131231145 gives its
   * zero-based position in the block (flag_of_albanian gives 1).
   */
  public static int flag_of_afghanistan = 2131231145;

  public static int flag_of_albanian = 2131231146;

  public static int flag_of_arabic = 2131231147;

  public static int flag_of_armenia = 2131231148;

  public static int flag_of_azerbaijan = 2131231149;

  public static int flag_of_belarus = 2131231150;

  public static int flag_of_bengali = 2131231151;

  public static int flag_of_bosnian = 2131231152;

  public static int flag_of_bulgarian = 2131231153;

  public static int flag_of_chinese = 2131231154;

  public static int flag_of_croatian = 2131231155;

  public static int flag_of_czech = 2131231156;

  public static int flag_of_danish = 2131231157;

  public static int flag_of_dr_congo = 2131231158;

  public static int flag_of_dutch = 2131231159;

  public static int flag_of_eritrea = 2131231160;

  public static int flag_of_esperanto = 2131231161;

  public static int flag_of_estonia = 2131231162;

  public static int flag_of_ethiopia = 2131231163;

  public static int flag_of_finland = 2131231164;

  public static int flag_of_finnish = 2131231165;

  public static int flag_of_french = 2131231166;

  public static int flag_of_galician = 2131231167;

  public static int flag_of_georian = 2131231168;

  public static int flag_of_german = 2131231169;

  public static int flag_of_ghana = 2131231170;

  public static int flag_of_greek = 2131231171;

  public static int flag_of_gujarati = 2131231172;

  public static int flag_of_haitian = 2131231173;

  public static int flag_of_hebrew = 2131231174;

  public static int flag_of_hindi = 2131231175;

  public static int flag_of_hungarian = 2131231176;

  public static int flag_of_icelandic = 2131231177;

  public static int flag_of_indonesian = 2131231178;

  public static int flag_of_iraq = 2131231179;

  public static int flag_of_irish = 2131231180;

  public static int flag_of_italian = 2131231181;

  public static int flag_of_japanese = 2131231182;

  public static int flag_of_kannada = 2131231183;

  public static int flag_of_kazakhstan = 2131231184;

  public static int flag_of_khmer = 2131231185;

  public static int flag_of_korean = 2131231186;

  public static int flag_of_kyrgyzstan = 2131231187;

  public static int flag_of_laos = 2131231188;

  public static int flag_of_latvain = 2131231189;

  public static int flag_of_lithuanian = 2131231190;

  public static int flag_of_luxembourg = 2131231191;

  public static int flag_of_macedonian = 2131231192;

  public static int flag_of_madagascar = 2131231193;

  public static int flag_of_malay = 2131231194;

  public static int flag_of_mali = 2131231195;

  public static int flag_of_maltese = 2131231196;

  public static int flag_of_marathi = 2131231197;

  public static int flag_of_mongolia = 2131231198;

  public static int flag_of_myanmar = 2131231199;

  public static int flag_of_nepal = 2131231200;

  public static int flag_of_norwegian = 2131231201;

  public static int flag_of_paraguay = 2131231202;

  public static int flag_of_persian = 2131231203;

  public static int flag_of_peru = 2131231204;

  public static int flag_of_philippines = 2131231205;

  public static int flag_of_polish = 2131231206;

  public static int flag_of_portuguese = 2131231207;

  public static int flag_of_romanian = 2131231208;

  public static int flag_of_russian = 2131231209;

  public static int flag_of_rwanda = 2131231210;

  public static int flag_of_samoa = 2131231211;

  public static int flag_of_sierra_leone = 2131231212;

  public static int flag_of_slovak = 2131231213;

  public static int flag_of_slovenian = 2131231214;

  public static int flag_of_somalia = 2131231215;

  public static int flag_of_spain = 2131231216;

  public static int flag_of_sri_lanka = 2131231217;

  public static int flag_of_swahili = 2131231218;

  public static int flag_of_swedish = 2131231219;

  public static int flag_of_tajikistan = 2131231220;

  public static int flag_of_tamil = 2131231221;

  public static int flag_of_tanzania = 2131231222;

  public static int flag_of_telugu = 2131231223;

  public static int flag_of_thai = 2131231224;

  public static int flag_of_togo = 2131231225;

  public static int flag_of_turkey = 2131231226;

  public static int flag_of_turkish = 2131231227;

  public static int flag_of_turkmenistan = 2131231228;

  public static int flag_of_uganda = 2131231229;

  public static int flag_of_ukrainian = 2131231230;

  public static int flag_of_united_kingdom = 2131231231;

  public static int flag_of_united_states = 2131231232;

  public static int flag_of_urdu = 2131231233;

  public static int flag_of_uzbekistan = 2131231234;

  public static int flag_of_vietnamese = 2131231235;

  public static int flag_of_welsh = 2131231236;

  public static int flag_of_zimbawe = 2131231237;

  public static int forward = 2131231238;

  public static int gallery_ic = 2131231239;

  public static int google = 2131231240;

  public static int google_dashb = 2131231241;

  public static int google_ic = 2131231242;

  public static int horizontal_line = 2131231245;

  public static int horizontal_line_darker = 2131231246;

  public static int ic_back_icon = 2131231251;

  public static int ic_baseline_cast_24 = 2131231252;

  public static int ic_baseline_home_24 = 2131231253;

  public static int ic_baseline_queue_music_24 = 2131231254;

  public static int ic_baseline_volume_off_24 = 2131231255;

  public static int ic_baseline_volume_up_24 = 2131231256;

  public static int ic_cast = 2131231263;

  public static int ic_cast_device = 2131231264;

  public static int ic_change_language = 2131231265;

  public static int ic_cross = 2131231269;

  public static int ic_cross_red = 2131231270;

  public static int ic_crown = 2131231271;

  public static int ic_device_found = 2131231272;

  public static int ic_dismiss_fpn = 2131231275;

  public static int ic_facebook = 2131231278;

  public static int ic_flag_us = 2131231279;

  public static int ic_help = 2131231313;

  public static int ic_launcher = 2131231315;

  public static int ic_launcher_background = 2131231316;

  public static int ic_launcher_foreground = 2131231317;

  public static int ic_no_wifi_red = 2131231463;

  public static int ic_play = 2131231464;

  public static int ic_pre_ads_free = 2131231465;

  public static int ic_pre_crown = 2131231466;

  public static int ic_pre_scr_cast = 2131231467;

  public static int ic_pre_scr_mir = 2131231468;

  public static int ic_pre_sup_dev = 2131231469;

  public static int ic_pre_web_mir = 2131231470;

  public static int ic_premium_cross = 2131231471;

  public static int ic_privacy = 2131231472;

  public static int ic_rate_illustration = 2131231473;

  public static int ic_refresh = 2131231474;

  public static int ic_screen_cast = 2131231475;

  public static int ic_screen_mirroring = 2131231476;

  public static int ic_search = 2131231477;

  public static int ic_see_connected_devices = 2131231479;

  public static int ic_selected_check = 2131231480;

  public static int ic_supported_devices = 2131231481;

  public static int ic_web_mirroring = 2131231491;

  public static int ic_wifi_fil = 2131231492;

  public static int ic_wifi_green = 2131231493;

  public static int imdb = 2131231506;

  public static int imdb_ic = 2131231507;

  public static int insta = 2131231508;

  public static int instagram = 2131231509;

  public static int instruction = 2131231510;

  public static int instructions = 2131231511;

  public static int item_wellcoe_back = 2131231512;

  public static int left_arrow = 2131231513;

  public static int linear_black_button_gradient = 2131231516;

  public static int linear_blue_button_gradient = 2131231517;

  public static int linear_red_button_gradient = 2131231518;

  public static int menu_web = 2131231698;

  public static int messngr = 2131231699;

  public static int more = 2131231700;

  public static int mute = 2131231768;

  public static int mute_controller = 2131231769;

  public static int new_splash_image = 2131231771;

  public static int next = 2131231772;

  public static int next_controller = 2131231773;

  public static int next_slider = 2131231774;

  public static int no_wifi = 2131231775;

  public static int not_connected = 2131231776;

  public static int not_supported = 2131231777;

  /**
   * The ob_ entries run from 2131231791 to 2131231798 without gaps; ob_05_ic_new takes 2131231797
   * between ob_05_ic and ob_06_ic, so ob_06_ic is two ids after ob_05_ic.
   */
  public static int ob_01_fpn_ic = 2131231791;

  public static int ob_01_ic = 2131231792;

  public static int ob_02_ic = 2131231793;

  public static int ob_03_ic = 2131231794;

  public static int ob_04_ic = 2131231795;

  public static int ob_05_ic = 2131231796;

  public static int ob_05_ic_new = 2131231797;

  public static int ob_06_ic = 2131231798;

  public static int pause = 2131231801;

  public static int pause_black = 2131231802;

  public static int pause_controller = 2131231803;

  public static int photos = 2131231804;

  public static int play = 2131231805;

  public static int play_controller = 2131231806;

  public static int pre_gradient_bg = 2131231807;

  public static int premium_ic_sc = 2131231809;

  public static int premium_thumbnail = 2131231810;

  public static int prev_controller = 2131231811;

  public static int previous = 2131231812;

  public static int previous_slider = 2131231813;

  public static int pro_background = 2131231814;

  public static int qr_code = 2131231815;

  public static int queue = 2131231857;

  public static int recicon = 2131231858;

  public static int red_round = 2131231859;

  public static int ripple = 2131231860;

  public static int roku = 2131231861;

  public static int rounded_border_native_ad = 2131231862;

  public static int rounded_dialog = 2131231863;

  public static int screen_casting = 2131231866;

  public static int screen_mirroring = 2131231867;

  public static int seek_down_controller = 2131231868;

  public static int seek_up_controller = 2131231869;

  public static int sekkup_controller = 2131231870;

  public static int selected_lang_back = 2131231871;

  public static int selected_pre_bg = 2131231872;

  /**
   * The sidebar entries from side_bar_ic at 2131231873 to sidebar_web at 2131231884 are also
   * contiguous, twelve ids for twelve fields.
   */
  public static int side_bar_ic = 2131231873;

  public static int sidebar = 2131231874;

  public static int sidebar_audio = 2131231875;

  public static int sidebar_cast = 2131231876;

  public static int sidebar_exit = 2131231877;

  public static int sidebar_feedback = 2131231878;

  public static int sidebar_help = 2131231879;

  public static int sidebar_mirror = 2131231880;

  public static int sidebar_photo = 2131231881;

  public static int sidebar_pro = 2131231882;

  public static int sidebar_video = 2131231883;

  public static int sidebar_web = 2131231884;

  public static int soundcloud = 2131231885;

  public static int splash_bga = 2131231886;

  public static int splash_icon = 2131231887;

  public static int stop = 2131231890;

  public static int stop_controller = 2131231891;

  public static int subtitle_controller = 2131231892;

  public static int tabindicator = 2131231893;

  public static int tick_img = 2131231895;

  public static int twtr = 2131231898;

  public static int unselected_lang_back = 2131231899;

  public static int unselected_pre_bg = 2131231900;

  public static int video_dash_ic = 2131231901;

  public static int videos = 2131231902;

  public static int vimeo = 2131231903;

  public static int vimeo_dashb = 2131231904;

  public static int vimeo_ic = 2131231905;

  public static int voice = 2131231906;

  public static int vol_down = 2131231907;

  public static int vol_up = 2131231908;

  public static int volume = 2131231909;

  public static int volume_controller = 2131231910;

  public static int volume_down_controller = 2131231911;

  public static int volume_up_controller = 2131231912;

  public static int web_icon = 2131231913;

  public static int web_mirroring = 2131231914;

  public static int well_arrow_ic = 2131231915;

  public static int wellcome_ic = 2131231916;

  public static int white_bottom_shape = 2131231917;

  public static int whtspp = 2131231918;

  public static int wifi_bg = 2131231919;

  public static int wifi_label = 2131231920;

  public static int wifi_label1 = 2131231921;

  public static int xtweet_ic = 2131231924;

  public static int youtube = 2131231925;

  public static int youtube_dashb = 2131231926;

  /**
   * Private and empty, so code outside this class cannot create an instance, and every field is
   * read through the class itself.
   */
  private R$drawable() {
  }
}
