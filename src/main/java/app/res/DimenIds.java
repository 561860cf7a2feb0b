/*
 * Holds a flat table of named integer identifiers for layout and text measurements: text sizes,
 * line spacing, paddings, margins, indicator geometry, dialog bounds, and long runs of dp_ and sp_
 * entries. There are no methods, so the field name is the only link between a caller and the value
 * it wants. The stored numbers are identifiers, not sizes: dp_10 holds 2131165375, not 10, so no
 * arithmetic on a field gives a length. Across the class, the numbers rise in the alphabetical
 * order of the field names rather than in the order the fields are written, so neighbouring
 * numbers do not mean neighbouring sizes.
 */
package app.res;

/**
 * The class is abstract and declares no constructor or methods, so it cannot be instantiated
 * directly and every value is reached as a static field through the class name. The fields are not
 * final, so they are not compile-time constants: each read of a field such as DimenIds.dp_10 loads
 * its current value at run time, and an assignment anywhere changes what every later reader gets.
 */
public abstract class DimenIds {
    public static int content_title_text_size = 2131165299;
    /**
     * fs_small is declared before fs_normal yet holds the larger number (2131165772 against
     * 2131165771), because the numbers follow name order: fs_14, fs_normal and fs_small hold
     * 2131165770, 2131165771 and 2131165772 even though fs_14 is declared much further down.
     */
    public static int fs_small = 2131165772;
    public static int fs_normal = 2131165771;
    public static int line_space = 2131165785;
    /**
     * The padding trio follows the same name order, so bigger, normal and small hold 2131166750,
     * 2131166751 and 2131166752; declaring them small-first does not make padding_small the lowest
     * number.
     */
    public static int padding_small = 2131166752;
    public static int padding_normal = 2131166751;
    public static int padding_bigger = 2131166750;
    /**
     * As with the paddings, margin_bigger, margin_normal and margin_small hold 2131166491,
     * 2131166492 and 2131166493, so the "bigger" name has the lowest number; the number says
     * nothing about which margin is larger.
     */
    public static int margin_small = 2131166493;
    public static int margin_normal = 2131166492;
    public static int margin_bigger = 2131166491;
    /**
     * The circle, line and title indicator entries hold numbers from 2131165302 to 2131165316,
     * with no field here holding 2131165307 or 2131165308; within the title group clip_padding
     * sorts first and so holds 2131165309 although it is declared near the end of the group.
     */
    public static int default_circle_indicator_radius = 2131165302;
    public static int default_circle_indicator_stroke_width = 2131165303;
    public static int default_line_indicator_line_width = 2131165305;
    /**
     * gap_width is declared after line_width but holds the smaller number (2131165304 against
     * 2131165305), again because "gap" sorts before "line".
     */
    public static int default_line_indicator_gap_width = 2131165304;
    public static int default_line_indicator_stroke_width = 2131165306;
    public static int default_title_indicator_footer_line_height = 2131165312;
    public static int default_title_indicator_footer_indicator_height = 2131165310;
    public static int default_title_indicator_footer_indicator_underline_padding = 2131165311;
    public static int default_title_indicator_footer_padding = 2131165313;
    public static int default_title_indicator_text_size = 2131165314;
    public static int default_title_indicator_title_padding = 2131165315;
    public static int default_title_indicator_clip_padding = 2131165309;
    public static int default_title_indicator_top_padding = 2131165316;
    /**
     * The two drug title margins hold 2131165758 and 2131165759, directly after dp_m_8 at
     * 2131165757, since "drug" sorts after every "dp_" name; bottom sorts before top and so holds
     * the lower number.
     */
    public static int drug_title_margin_bottom = 2131165758;
    public static int drug_title_margin_top = 2131165759;
    /**
     * more_win_width holds 2131166534, which places it by name between the margin trio (up to
     * 2131166493) and the padding trio (from 2131166750), far from the other layout entries
     * declared near it.
     */
    public static int more_win_width = 2131166534;

    /**
     * These sizes keep no numeric link to one another: header_height holds 2131165773, line_height
     * 2131165784, list_size 2131165786 and text_size_header_title 2131166786, so each must be
     * looked up by its own name.
     */
    public static int header_height = 2131165773;
    public static int list_size = 2131165786;
    public static int line_height = 2131165784;
    public static int text_size_header_title = 2131166786;
    /**
     * The four dialog bounds hold 2131165365 to 2131165368 in the order height_major,
     * height_minor, width_major, width_minor, so width_major, declared first, holds the third
     * number rather than the lowest.
     */
    public static int dialog_fixed_width_major = 2131165367;
    public static int dialog_fixed_width_minor = 2131165368;
    public static int dialog_fixed_height_major = 2131165365;
    public static int dialog_fixed_height_minor = 2131165366;

    /**
     * The three dp_0 entries hold consecutive numbers 2131165371 to 2131165373, and dp_1 follows
     * at 2131165374, because these names sort just before it.
     */
    public static int dp_0 = 2131165371;
    public static int dp_0_1 = 2131165372;
    public static int dp_0_5 = 2131165373;
    /**
     * The dp_m_ entries hold 2131165749 to 2131165757 in name order dp_m_1, dp_m_10, dp_m_12,
     * dp_m_2, dp_m_20, dp_m_30, dp_m_5, dp_m_60, dp_m_8, so dp_m_10 (2131165750) sits between
     * dp_m_1 (2131165749) and dp_m_2 (2131165752).
     */
    public static int dp_m_1 = 2131165749;
    public static int dp_m_2 = 2131165752;
    public static int dp_m_5 = 2131165755;
    public static int dp_m_8 = 2131165757;
    public static int dp_m_10 = 2131165750;
    public static int dp_m_12 = 2131165751;
    public static int dp_m_20 = 2131165753;
    public static int dp_m_30 = 2131165754;
    public static int dp_m_60 = 2131165756;
    /**
     * dp_2 holds 2131165486, not the 2131165375 that follows dp_1, because every name beginning
     * "dp_1" sorts between them: dp_10, dp_100 to dp_109, dp_11, dp_110 and so on, up to dp_199 at
     * 2131165484 and dp_1_5 at 2131165485.
     */
    public static int dp_1 = 2131165374;
    public static int dp_1_5 = 2131165485;
    public static int dp_2 = 2131165486;
    public static int dp_2_5 = 2131165597;
    public static int dp_3 = 2131165598;
    public static int dp_3_5 = 2131165672;
    public static int dp_4 = 2131165673;
    public static int dp_4_5 = 2131165689;
    public static int dp_5 = 2131165690;
    public static int dp_6 = 2131165702;
    public static int dp_7 = 2131165715;
    public static int dp_8 = 2131165727;
    public static int dp_9 = 2131165738;
    /**
     * Each two-digit name from dp_10 to dp_19 opens a block of eleven numbers: dp_10 holds
     * 2131165375, dp_100 to dp_109 take 2131165376 to 2131165385, and dp_11 resumes at 2131165386,
     * so the gap between dp_10 and dp_11 is 11, not 1.
     */
    public static int dp_10 = 2131165375;
    public static int dp_11 = 2131165386;
    public static int dp_12 = 2131165397;
    public static int dp_13 = 2131165408;
    public static int dp_14 = 2131165419;
    public static int dp_15 = 2131165430;
    public static int dp_16 = 2131165441;
    public static int dp_17 = 2131165452;
    public static int dp_18 = 2131165463;
    public static int dp_19 = 2131165474;
    public static int dp_20 = 2131165487;
    public static int dp_21 = 2131165498;
    public static int dp_22 = 2131165509;
    public static int dp_23 = 2131165520;
    public static int dp_24 = 2131165531;
    public static int dp_25 = 2131165542;
    public static int dp_26 = 2131165553;
    public static int dp_27 = 2131165564;
    public static int dp_28 = 2131165575;
    public static int dp_29 = 2131165586;
    /**
     * From dp_30 upward the blocks thin out because fewer three-digit names exist: dp_36 holds
     * 2131165665, dp_360 and dp_365 take 2131165666 and 2131165667, and dp_37 follows at
     * 2131165668.
     */
    public static int dp_30 = 2131165599;
    public static int dp_31 = 2131165610;
    public static int dp_32 = 2131165621;
    public static int dp_33 = 2131165632;
    public static int dp_34 = 2131165643;
    public static int dp_35 = 2131165654;
    public static int dp_36 = 2131165665;
    /**
     * dp_37 and dp_38 hold 2131165668 and 2131165670; the skipped 2131165669 belongs to dp_370,
     * which sorts between them by name though it is declared much further down.
     */
    public static int dp_37 = 2131165668;
    public static int dp_38 = 2131165670;
    public static int dp_39 = 2131165671;
    /**
     * Past dp_39 the few large sizes interleave with the two-digit names: dp_40 holds 2131165674,
     * dp_400 takes 2131165675, and dp_41 follows at 2131165676, with dp_410 after it.
     */
    public static int dp_40 = 2131165674;
    public static int dp_41 = 2131165676;
    public static int dp_42 = 2131165678;
    public static int dp_43 = 2131165681;
    public static int dp_44 = 2131165682;
    public static int dp_45 = 2131165683;
    public static int dp_46 = 2131165684;
    public static int dp_47 = 2131165685;
    public static int dp_48 = 2131165687;
    public static int dp_49 = 2131165688;
    /**
     * dp_50 holds 2131165691 and dp_51 holds 2131165693; dp_500 at 2131165692 sorts between them,
     * as dp_600 (2131165704), dp_640 (2131165709) and dp_720 (2131165719) do between their own
     * neighbours.
     */
    public static int dp_50 = 2131165691;
    public static int dp_51 = 2131165693;
    public static int dp_52 = 2131165694;
    public static int dp_53 = 2131165695;
    public static int dp_54 = 2131165696;
    public static int dp_55 = 2131165697;
    public static int dp_56 = 2131165698;
    public static int dp_57 = 2131165699;
    public static int dp_58 = 2131165700;
    public static int dp_59 = 2131165701;
    public static int dp_60 = 2131165703;
    public static int dp_61 = 2131165705;
    public static int dp_62 = 2131165706;
    public static int dp_63 = 2131165707;
    public static int dp_64 = 2131165708;
    public static int dp_65 = 2131165710;
    public static int dp_66 = 2131165711;
    public static int dp_67 = 2131165712;
    public static int dp_68 = 2131165713;
    public static int dp_69 = 2131165714;
    public static int dp_70 = 2131165716;
    public static int dp_71 = 2131165717;
    public static int dp_72 = 2131165718;
    public static int dp_73 = 2131165720;
    public static int dp_74 = 2131165721;
    public static int dp_75 = 2131165722;
    public static int dp_76 = 2131165723;
    public static int dp_77 = 2131165724;
    public static int dp_78 = 2131165725;
    public static int dp_79 = 2131165726;
    public static int dp_80 = 2131165728;
    public static int dp_81 = 2131165729;
    public static int dp_82 = 2131165730;
    public static int dp_83 = 2131165731;
    public static int dp_84 = 2131165732;
    public static int dp_85 = 2131165733;
    public static int dp_86 = 2131165734;
    public static int dp_87 = 2131165735;
    public static int dp_88 = 2131165736;
    public static int dp_89 = 2131165737;
    public static int dp_90 = 2131165739;
    public static int dp_91 = 2131165740;
    public static int dp_92 = 2131165741;
    public static int dp_93 = 2131165742;
    public static int dp_94 = 2131165743;
    public static int dp_95 = 2131165744;
    public static int dp_96 = 2131165745;
    public static int dp_97 = 2131165746;
    public static int dp_98 = 2131165747;
    public static int dp_99 = 2131165748;
    /**
     * From dp_100 the names continue one by one up to dp_360, and their numbers rise by one except
     * where a two-digit name sorts in between, as at dp_110 (2131165387) after dp_109
     * (2131165385), where dp_11 takes 2131165386.
     */
    public static int dp_100 = 2131165376;
    public static int dp_101 = 2131165377;
    public static int dp_102 = 2131165378;
    public static int dp_103 = 2131165379;
    public static int dp_104 = 2131165380;
    public static int dp_105 = 2131165381;
    public static int dp_106 = 2131165382;
    public static int dp_107 = 2131165383;
    public static int dp_108 = 2131165384;
    public static int dp_109 = 2131165385;
    public static int dp_110 = 2131165387;
    public static int dp_111 = 2131165388;
    public static int dp_112 = 2131165389;
    public static int dp_113 = 2131165390;
    public static int dp_114 = 2131165391;
    public static int dp_115 = 2131165392;
    public static int dp_116 = 2131165393;
    public static int dp_117 = 2131165394;
    public static int dp_118 = 2131165395;
    public static int dp_119 = 2131165396;
    public static int dp_120 = 2131165398;
    public static int dp_121 = 2131165399;
    public static int dp_122 = 2131165400;
    public static int dp_123 = 2131165401;
    public static int dp_124 = 2131165402;
    public static int dp_125 = 2131165403;
    public static int dp_126 = 2131165404;
    public static int dp_127 = 2131165405;
    public static int dp_128 = 2131165406;
    public static int dp_129 = 2131165407;
    public static int dp_130 = 2131165409;
    public static int dp_131 = 2131165410;
    public static int dp_132 = 2131165411;
    public static int dp_133 = 2131165412;
    public static int dp_134 = 2131165413;
    public static int dp_135 = 2131165414;
    public static int dp_136 = 2131165415;
    public static int dp_137 = 2131165416;
    public static int dp_138 = 2131165417;
    public static int dp_139 = 2131165418;
    public static int dp_140 = 2131165420;
    public static int dp_141 = 2131165421;
    public static int dp_142 = 2131165422;
    public static int dp_143 = 2131165423;
    public static int dp_144 = 2131165424;
    public static int dp_145 = 2131165425;
    public static int dp_146 = 2131165426;
    public static int dp_147 = 2131165427;
    public static int dp_148 = 2131165428;
    public static int dp_149 = 2131165429;
    public static int dp_150 = 2131165431;
    public static int dp_151 = 2131165432;
    public static int dp_152 = 2131165433;
    public static int dp_153 = 2131165434;
    public static int dp_154 = 2131165435;
    public static int dp_155 = 2131165436;
    public static int dp_156 = 2131165437;
    public static int dp_157 = 2131165438;
    public static int dp_158 = 2131165439;
    public static int dp_159 = 2131165440;
    public static int dp_160 = 2131165442;
    public static int dp_161 = 2131165443;
    public static int dp_162 = 2131165444;
    public static int dp_163 = 2131165445;
    public static int dp_164 = 2131165446;
    public static int dp_165 = 2131165447;
    public static int dp_166 = 2131165448;
    public static int dp_167 = 2131165449;
    public static int dp_168 = 2131165450;
    public static int dp_169 = 2131165451;
    public static int dp_170 = 2131165453;
    public static int dp_171 = 2131165454;
    public static int dp_172 = 2131165455;
    public static int dp_173 = 2131165456;
    public static int dp_174 = 2131165457;
    public static int dp_175 = 2131165458;
    public static int dp_176 = 2131165459;
    public static int dp_177 = 2131165460;
    public static int dp_178 = 2131165461;
    public static int dp_179 = 2131165462;
    public static int dp_180 = 2131165464;
    public static int dp_181 = 2131165465;
    public static int dp_182 = 2131165466;
    public static int dp_183 = 2131165467;
    public static int dp_184 = 2131165468;
    public static int dp_185 = 2131165469;
    public static int dp_186 = 2131165470;
    public static int dp_187 = 2131165471;
    public static int dp_188 = 2131165472;
    public static int dp_189 = 2131165473;
    public static int dp_190 = 2131165475;
    public static int dp_191 = 2131165476;
    public static int dp_192 = 2131165477;
    public static int dp_193 = 2131165478;
    public static int dp_194 = 2131165479;
    public static int dp_195 = 2131165480;
    public static int dp_196 = 2131165481;
    public static int dp_197 = 2131165482;
    public static int dp_198 = 2131165483;
    public static int dp_199 = 2131165484;
    public static int dp_200 = 2131165488;
    public static int dp_201 = 2131165489;
    public static int dp_202 = 2131165490;
    public static int dp_203 = 2131165491;
    public static int dp_204 = 2131165492;
    public static int dp_205 = 2131165493;
    public static int dp_206 = 2131165494;
    public static int dp_207 = 2131165495;
    public static int dp_208 = 2131165496;
    public static int dp_209 = 2131165497;
    public static int dp_210 = 2131165499;
    public static int dp_211 = 2131165500;
    public static int dp_212 = 2131165501;
    public static int dp_213 = 2131165502;
    public static int dp_214 = 2131165503;
    public static int dp_215 = 2131165504;
    public static int dp_216 = 2131165505;
    public static int dp_217 = 2131165506;
    public static int dp_218 = 2131165507;
    public static int dp_219 = 2131165508;
    public static int dp_220 = 2131165510;
    public static int dp_221 = 2131165511;
    public static int dp_222 = 2131165512;
    public static int dp_223 = 2131165513;
    public static int dp_224 = 2131165514;
    public static int dp_225 = 2131165515;
    public static int dp_226 = 2131165516;
    public static int dp_227 = 2131165517;
    public static int dp_228 = 2131165518;
    public static int dp_229 = 2131165519;
    public static int dp_230 = 2131165521;
    public static int dp_231 = 2131165522;
    public static int dp_232 = 2131165523;
    public static int dp_233 = 2131165524;
    public static int dp_234 = 2131165525;
    public static int dp_235 = 2131165526;
    public static int dp_236 = 2131165527;
    public static int dp_237 = 2131165528;
    public static int dp_238 = 2131165529;
    public static int dp_239 = 2131165530;
    public static int dp_240 = 2131165532;
    public static int dp_241 = 2131165533;
    public static int dp_242 = 2131165534;
    public static int dp_243 = 2131165535;
    public static int dp_244 = 2131165536;
    public static int dp_245 = 2131165537;
    public static int dp_246 = 2131165538;
    public static int dp_247 = 2131165539;
    public static int dp_248 = 2131165540;
    public static int dp_249 = 2131165541;
    public static int dp_250 = 2131165543;
    public static int dp_251 = 2131165544;
    public static int dp_252 = 2131165545;
    public static int dp_253 = 2131165546;
    public static int dp_254 = 2131165547;
    public static int dp_255 = 2131165548;
    public static int dp_256 = 2131165549;
    public static int dp_257 = 2131165550;
    public static int dp_258 = 2131165551;
    public static int dp_259 = 2131165552;
    public static int dp_260 = 2131165554;
    public static int dp_261 = 2131165555;
    public static int dp_262 = 2131165556;
    public static int dp_263 = 2131165557;
    public static int dp_264 = 2131165558;
    public static int dp_265 = 2131165559;
    public static int dp_266 = 2131165560;
    public static int dp_267 = 2131165561;
    public static int dp_268 = 2131165562;
    public static int dp_269 = 2131165563;
    public static int dp_270 = 2131165565;
    public static int dp_271 = 2131165566;
    public static int dp_272 = 2131165567;
    public static int dp_273 = 2131165568;
    public static int dp_274 = 2131165569;
    public static int dp_275 = 2131165570;
    public static int dp_276 = 2131165571;
    public static int dp_277 = 2131165572;
    public static int dp_278 = 2131165573;
    public static int dp_279 = 2131165574;
    public static int dp_280 = 2131165576;
    public static int dp_281 = 2131165577;
    public static int dp_282 = 2131165578;
    public static int dp_283 = 2131165579;
    public static int dp_284 = 2131165580;
    public static int dp_285 = 2131165581;
    public static int dp_286 = 2131165582;
    public static int dp_287 = 2131165583;
    public static int dp_288 = 2131165584;
    public static int dp_289 = 2131165585;
    public static int dp_290 = 2131165587;
    public static int dp_291 = 2131165588;
    public static int dp_292 = 2131165589;
    public static int dp_293 = 2131165590;
    public static int dp_294 = 2131165591;
    public static int dp_295 = 2131165592;
    public static int dp_296 = 2131165593;
    public static int dp_297 = 2131165594;
    public static int dp_298 = 2131165595;
    public static int dp_299 = 2131165596;
    public static int dp_300 = 2131165600;
    public static int dp_301 = 2131165601;
    public static int dp_302 = 2131165602;
    public static int dp_303 = 2131165603;
    public static int dp_304 = 2131165604;
    public static int dp_305 = 2131165605;
    public static int dp_306 = 2131165606;
    public static int dp_307 = 2131165607;
    public static int dp_308 = 2131165608;
    public static int dp_309 = 2131165609;
    public static int dp_310 = 2131165611;
    public static int dp_311 = 2131165612;
    public static int dp_312 = 2131165613;
    public static int dp_313 = 2131165614;
    public static int dp_314 = 2131165615;
    public static int dp_315 = 2131165616;
    public static int dp_316 = 2131165617;
    public static int dp_317 = 2131165618;
    public static int dp_318 = 2131165619;
    public static int dp_319 = 2131165620;
    public static int dp_320 = 2131165622;
    public static int dp_321 = 2131165623;
    public static int dp_322 = 2131165624;
    public static int dp_323 = 2131165625;
    public static int dp_324 = 2131165626;
    public static int dp_325 = 2131165627;
    public static int dp_326 = 2131165628;
    public static int dp_327 = 2131165629;
    public static int dp_328 = 2131165630;
    public static int dp_329 = 2131165631;
    public static int dp_330 = 2131165633;
    public static int dp_331 = 2131165634;
    public static int dp_332 = 2131165635;
    public static int dp_333 = 2131165636;
    public static int dp_334 = 2131165637;
    public static int dp_335 = 2131165638;
    public static int dp_336 = 2131165639;
    public static int dp_337 = 2131165640;
    public static int dp_338 = 2131165641;
    public static int dp_339 = 2131165642;
    public static int dp_340 = 2131165644;
    public static int dp_341 = 2131165645;
    public static int dp_342 = 2131165646;
    public static int dp_343 = 2131165647;
    public static int dp_344 = 2131165648;
    public static int dp_345 = 2131165649;
    public static int dp_346 = 2131165650;
    public static int dp_347 = 2131165651;
    public static int dp_348 = 2131165652;
    public static int dp_349 = 2131165653;
    public static int dp_350 = 2131165655;
    public static int dp_351 = 2131165656;
    public static int dp_352 = 2131165657;
    public static int dp_353 = 2131165658;
    public static int dp_354 = 2131165659;
    public static int dp_355 = 2131165660;
    public static int dp_356 = 2131165661;
    public static int dp_357 = 2131165662;
    public static int dp_358 = 2131165663;
    public static int dp_359 = 2131165664;
    public static int dp_360 = 2131165666;
    /**
     * Above dp_360 only selected sizes have a field: 365, 370, 400, 410, 422, 423, 472, 500, 600,
     * 640 and 720; a name such as dp_450 does not exist, so code that needs it cannot reference it
     * and will not compile until a field is declared.
     */
    public static int dp_365 = 2131165667;
    public static int dp_400 = 2131165675;
    public static int dp_410 = 2131165677;
    public static int dp_422 = 2131165679;
    public static int dp_423 = 2131165680;
    public static int dp_472 = 2131165686;
    public static int dp_500 = 2131165692;
    public static int dp_600 = 2131165704;
    /**
     * dp_370 is declared after dp_600, but declaration order has no effect here because fields are
     * reached only by name; its number 2131165669 follows from its name sorting between dp_37 and
     * dp_38.
     */
    public static int dp_370 = 2131165669;
    public static int dp_640 = 2131165709;
    public static int dp_720 = 2131165719;

    /**
     * The sp_ entries hold 2131166753 to 2131166781, with sp_10 to sp_48 taking the first
     * twenty-five numbers and sp_6 to sp_9 the last four, because a name like "sp_6" sorts after
     * "sp_48"; so the smallest names carry the largest numbers.
     */
    public static int sp_6 = 2131166778;
    public static int sp_7 = 2131166779;
    public static int sp_8 = 2131166780;
    public static int sp_9 = 2131166781;
    public static int sp_10 = 2131166753;
    public static int sp_11 = 2131166754;
    public static int sp_12 = 2131166755;
    public static int sp_13 = 2131166756;
    public static int sp_14 = 2131166757;
    /**
     * fs_14 is declared among the sp_ entries but is a separate field from sp_14 (2131166757): its
     * number 2131165770 falls in the fs_ group near fs_small and fs_normal, not in the sp_ range.
     */
    public static int fs_14 = 2131165770;
    public static int sp_15 = 2131166758;
    public static int sp_16 = 2131166759;
    public static int sp_17 = 2131166760;
    public static int sp_18 = 2131166761;
    public static int sp_19 = 2131166762;
    public static int sp_20 = 2131166763;
    public static int sp_21 = 2131166764;
    public static int sp_22 = 2131166765;
    public static int sp_23 = 2131166766;
    public static int sp_24 = 2131166767;
    public static int sp_25 = 2131166768;
    /**
     * Above sp_25 the run is not continuous: only sp_28 and the even sizes 30 to 42 plus sp_48
     * exist, so a size such as sp_26 has no field.
     */
    public static int sp_28 = 2131166769;
    public static int sp_30 = 2131166770;
    public static int sp_32 = 2131166771;
    public static int sp_34 = 2131166772;
    public static int sp_36 = 2131166773;
    public static int sp_38 = 2131166774;
    public static int sp_40 = 2131166775;
    public static int sp_42 = 2131166776;
    public static int sp_48 = 2131166777;
    /**
     * common_margin is declared last but holds the lowest number in the class, 2131165291, because
     * "common" sorts before "content", "default", "dialog" and "dp"; this is one more case where
     * reading order tells nothing about the stored number.
     */
    public static int common_margin = 2131165291;
}
