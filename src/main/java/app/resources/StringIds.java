/*
 * Holds 533 numbered string resource ids as int literals, plus six more copied from R.string, all
 * as public static fields. The class is abstract, so it is not instantiated itself, and callers
 * read the fields directly as StringIds.stringIdN. The fields are not final, so they are not
 * compile-time constants: they cannot serve as switch case labels, and a reassignment anywhere is
 * seen by every later reader in the process. Within the numbered literals each value is larger
 * than the one before, mostly in runs of three consecutive values separated by gaps.
 */
package app.resources;

// String resource IDs, in ascending order.
public abstract class StringIds {
    /**
     * stringId0 to stringId8 form three runs, 2132017185 to 2132017187, 2132017190 to 2132017192
     * and 2132017200 to 2132017202; stringId9 at 2132017206 opens a run that stringId10 and
     * stringId11 complete.
     */
    public static int stringId0 = 2132017185;
    public static int stringId1 = 2132017186;
    public static int stringId2 = 2132017187;
    public static int stringId3 = 2132017190;
    public static int stringId4 = 2132017191;
    public static int stringId5 = 2132017192;
    public static int stringId6 = 2132017200;
    public static int stringId7 = 2132017201;
    public static int stringId8 = 2132017202;
    public static int stringId9 = 2132017206;

    /**
     * stringId10 and stringId11 (2132017207, 2132017208) close the run begun by stringId9; the
     * step from stringId17 (2132017218) to stringId18 (2132017225) is 7, the widest in this group.
     */
    public static int stringId10 = 2132017207;
    public static int stringId11 = 2132017208;
    public static int stringId12 = 2132017211;
    public static int stringId13 = 2132017212;
    public static int stringId14 = 2132017213;
    public static int stringId15 = 2132017216;
    public static int stringId16 = 2132017217;
    public static int stringId17 = 2132017218;
    public static int stringId18 = 2132017225;
    public static int stringId19 = 2132017226;

    /**
     * stringId20 (2132017227) ends a run, and the following runs start at 2132017234, 2132017239
     * and 2132017246, after steps of 7, 3 and 5.
     */
    public static int stringId20 = 2132017227;
    public static int stringId21 = 2132017234;
    public static int stringId22 = 2132017235;
    public static int stringId23 = 2132017236;
    public static int stringId24 = 2132017239;
    public static int stringId25 = 2132017240;
    public static int stringId26 = 2132017241;
    public static int stringId27 = 2132017246;
    public static int stringId28 = 2132017247;
    public static int stringId29 = 2132017248;

    /**
     * stringId36 at 2132017264 stands alone between the run ending at 2132017261 and the one
     * starting at 2132017269, so not every id belongs to a run of three.
     */
    public static int stringId30 = 2132017251;
    public static int stringId31 = 2132017252;
    public static int stringId32 = 2132017253;
    public static int stringId33 = 2132017259;
    public static int stringId34 = 2132017260;
    public static int stringId35 = 2132017261;
    public static int stringId36 = 2132017264;
    public static int stringId37 = 2132017269;
    public static int stringId38 = 2132017270;
    public static int stringId39 = 2132017271;

    /**
     * The step from stringId45 (2132017281) to stringId46 (2132017290) is 9; stringId49 at
     * 2132017295 starts a run that stringId50 and stringId51 finish.
     */
    public static int stringId40 = 2132017274;
    public static int stringId41 = 2132017275;
    public static int stringId42 = 2132017276;
    public static int stringId43 = 2132017279;
    public static int stringId44 = 2132017280;
    public static int stringId45 = 2132017281;
    public static int stringId46 = 2132017290;
    public static int stringId47 = 2132017291;
    public static int stringId48 = 2132017292;
    public static int stringId49 = 2132017295;

    /**
     * stringId58 and stringId59 (2132017316, 2132017317) begin a run that stringId60 at 2132017318
     * completes; the step from stringId54 (2132017302) to stringId55 (2132017309) is 7.
     */
    public static int stringId50 = 2132017296;
    public static int stringId51 = 2132017297;
    public static int stringId52 = 2132017300;
    public static int stringId53 = 2132017301;
    public static int stringId54 = 2132017302;
    public static int stringId55 = 2132017309;
    public static int stringId56 = 2132017310;
    public static int stringId57 = 2132017311;
    public static int stringId58 = 2132017316;
    public static int stringId59 = 2132017317;

    /**
     * After 2132017318 the runs restart at 2132017321, 2132017326 and 2132017333, steps of 3, 3
     * and 5, and stringId69 at 2132017335 ends the group on a complete run.
     */
    public static int stringId60 = 2132017318;
    public static int stringId61 = 2132017321;
    public static int stringId62 = 2132017322;
    public static int stringId63 = 2132017323;
    public static int stringId64 = 2132017326;
    public static int stringId65 = 2132017327;
    public static int stringId66 = 2132017328;
    public static int stringId67 = 2132017333;
    public static int stringId68 = 2132017334;
    public static int stringId69 = 2132017335;

    /**
     * stringId70 through stringId75 are six consecutive values, 2132017338 to 2132017343, so run
     * length varies; stringId79 at 2132017351 starts a run that stringId80 and stringId81
     * complete.
     */
    public static int stringId70 = 2132017338;
    public static int stringId71 = 2132017339;
    public static int stringId72 = 2132017340;
    public static int stringId73 = 2132017341;
    public static int stringId74 = 2132017342;
    public static int stringId75 = 2132017343;
    public static int stringId76 = 2132017346;
    public static int stringId77 = 2132017347;
    public static int stringId78 = 2132017348;
    public static int stringId79 = 2132017351;

    /**
     * stringId82 at 2132017361 is a lone value, and the step to stringId83 at 2132017392 is 31;
     * stringId86 at 2132017404 begins a run of nine consecutive values that ends at stringId94.
     */
    public static int stringId80 = 2132017352;
    public static int stringId81 = 2132017353;
    public static int stringId82 = 2132017361;
    public static int stringId83 = 2132017392;
    public static int stringId84 = 2132017393;
    public static int stringId85 = 2132017394;
    public static int stringId86 = 2132017404;
    public static int stringId87 = 2132017405;
    public static int stringId88 = 2132017406;
    public static int stringId89 = 2132017407;

    /**
     * stringId90 to stringId94 (2132017408 to 2132017412) finish the nine-value run; stringId95 at
     * 2132017420 begins six consecutive values ending with stringId100 at 2132017425.
     */
    public static int stringId90 = 2132017408;
    public static int stringId91 = 2132017409;
    public static int stringId92 = 2132017410;
    public static int stringId93 = 2132017411;
    public static int stringId94 = 2132017412;
    public static int stringId95 = 2132017420;
    public static int stringId96 = 2132017421;
    public static int stringId97 = 2132017422;
    public static int stringId98 = 2132017423;
    public static int stringId99 = 2132017424;

    /**
     * After stringId103 at 2132017432 the values jump 23 to stringId104 at 2132017455, which opens
     * another run of six ending at stringId109, 2132017460.
     */
    public static int stringId100 = 2132017425;
    public static int stringId101 = 2132017430;
    public static int stringId102 = 2132017431;
    public static int stringId103 = 2132017432;
    public static int stringId104 = 2132017455;
    public static int stringId105 = 2132017456;
    public static int stringId106 = 2132017457;
    public static int stringId107 = 2132017458;
    public static int stringId108 = 2132017459;
    public static int stringId109 = 2132017460;

    /**
     * stringId113 to stringId118 run six in a row from 2132017470 to 2132017475; stringId119 at
     * 2132017478 starts a three-value run that stringId121 closes at 2132017480.
     */
    public static int stringId110 = 2132017465;
    public static int stringId111 = 2132017466;
    public static int stringId112 = 2132017467;
    public static int stringId113 = 2132017470;
    public static int stringId114 = 2132017471;
    public static int stringId115 = 2132017472;
    public static int stringId116 = 2132017473;
    public static int stringId117 = 2132017474;
    public static int stringId118 = 2132017475;
    public static int stringId119 = 2132017478;

    /**
     * stringId122 to stringId125 are four consecutive values, 2132017489 to 2132017492, followed
     * by a step of 10 to stringId126 at 2132017502.
     */
    public static int stringId120 = 2132017479;
    public static int stringId121 = 2132017480;
    public static int stringId122 = 2132017489;
    public static int stringId123 = 2132017490;
    public static int stringId124 = 2132017491;
    public static int stringId125 = 2132017492;
    public static int stringId126 = 2132017502;
    public static int stringId127 = 2132017503;
    public static int stringId128 = 2132017504;
    public static int stringId129 = 2132017507;

    /**
     * Runs start at 2132017514, 2132017519 and 2132017530; the step from stringId137 (2132017521)
     * to stringId138 is 9.
     */
    public static int stringId130 = 2132017508;
    public static int stringId131 = 2132017509;
    public static int stringId132 = 2132017514;
    public static int stringId133 = 2132017515;
    public static int stringId134 = 2132017516;
    public static int stringId135 = 2132017519;
    public static int stringId136 = 2132017520;
    public static int stringId137 = 2132017521;
    public static int stringId138 = 2132017530;
    public static int stringId139 = 2132017531;

    /**
     * stringId144 to stringId149 form six consecutive values, 2132017546 to 2132017551, after a
     * step of 7 from stringId143 at 2132017539.
     */
    public static int stringId140 = 2132017532;
    public static int stringId141 = 2132017537;
    public static int stringId142 = 2132017538;
    public static int stringId143 = 2132017539;
    public static int stringId144 = 2132017546;
    public static int stringId145 = 2132017547;
    public static int stringId146 = 2132017548;
    public static int stringId147 = 2132017549;
    public static int stringId148 = 2132017550;
    public static int stringId149 = 2132017551;

    /**
     * The step from stringId149 (2132017551) to stringId150 (2132017573) is 22; later steps in
     * this group are 3, 11 and 6.
     */
    public static int stringId150 = 2132017573;
    public static int stringId151 = 2132017574;
    public static int stringId152 = 2132017575;
    public static int stringId153 = 2132017578;
    public static int stringId154 = 2132017579;
    public static int stringId155 = 2132017580;
    public static int stringId156 = 2132017591;
    public static int stringId157 = 2132017592;
    public static int stringId158 = 2132017593;
    public static int stringId159 = 2132017599;

    /**
     * stringId160 and stringId161 close the run begun at 2132017599; the next runs start at
     * 2132017611, 2132017616 and 2132017623.
     */
    public static int stringId160 = 2132017600;
    public static int stringId161 = 2132017601;
    public static int stringId162 = 2132017611;
    public static int stringId163 = 2132017612;
    public static int stringId164 = 2132017613;
    public static int stringId165 = 2132017616;
    public static int stringId166 = 2132017617;
    public static int stringId167 = 2132017618;
    public static int stringId168 = 2132017623;
    public static int stringId169 = 2132017624;

    /**
     * The step from stringId173 (2132017630) to stringId174 (2132017646) is 16, the widest since
     * the 22 before stringId150.
     */
    public static int stringId170 = 2132017625;
    public static int stringId171 = 2132017628;
    public static int stringId172 = 2132017629;
    public static int stringId173 = 2132017630;
    public static int stringId174 = 2132017646;
    public static int stringId175 = 2132017647;
    public static int stringId176 = 2132017648;
    public static int stringId177 = 2132017655;
    public static int stringId178 = 2132017656;
    public static int stringId179 = 2132017657;

    /**
     * Four runs start in this group, at 2132017662, 2132017669, 2132017674 and 2132017679, the
     * last completed by stringId190 and stringId191.
     */
    public static int stringId180 = 2132017662;
    public static int stringId181 = 2132017663;
    public static int stringId182 = 2132017664;
    public static int stringId183 = 2132017669;
    public static int stringId184 = 2132017670;
    public static int stringId185 = 2132017671;
    public static int stringId186 = 2132017674;
    public static int stringId187 = 2132017675;
    public static int stringId188 = 2132017676;
    public static int stringId189 = 2132017679;

    /**
     * After stringId191 (2132017681) the runs begin at 2132017684, 2132017692 and 2132017699,
     * steps of 3, 6 and 5.
     */
    public static int stringId190 = 2132017680;
    public static int stringId191 = 2132017681;
    public static int stringId192 = 2132017684;
    public static int stringId193 = 2132017685;
    public static int stringId194 = 2132017686;
    public static int stringId195 = 2132017692;
    public static int stringId196 = 2132017693;
    public static int stringId197 = 2132017694;
    public static int stringId198 = 2132017699;
    public static int stringId199 = 2132017700;

    /**
     * The step from stringId203 (2132017710) to stringId204 (2132017766) is 56, so consecutive
     * names do not imply nearby values.
     */
    public static int stringId200 = 2132017701;
    public static int stringId201 = 2132017708;
    public static int stringId202 = 2132017709;
    public static int stringId203 = 2132017710;
    public static int stringId204 = 2132017766;
    public static int stringId205 = 2132017767;
    public static int stringId206 = 2132017768;
    public static int stringId207 = 2132017771;
    public static int stringId208 = 2132017772;
    public static int stringId209 = 2132017773;

    /**
     * Each whole run here is three values, 2132017776 to 2132017778, 2132017786 to 2132017788 and
     * 2132017791 to 2132017793, with stringId219 starting the next.
     */
    public static int stringId210 = 2132017776;
    public static int stringId211 = 2132017777;
    public static int stringId212 = 2132017778;
    public static int stringId213 = 2132017786;
    public static int stringId214 = 2132017787;
    public static int stringId215 = 2132017788;
    public static int stringId216 = 2132017791;
    public static int stringId217 = 2132017792;
    public static int stringId218 = 2132017793;
    public static int stringId219 = 2132017796;

    /**
     * Between stringId221 (2132017798) and stringId222 (2132017974) lies the widest step in the
     * class, 176, so under the order rule any value between those two goes at this point.
     */
    public static int stringId220 = 2132017797;
    public static int stringId221 = 2132017798;
    public static int stringId222 = 2132017974;
    public static int stringId223 = 2132017975;
    public static int stringId224 = 2132017976;
    public static int stringId225 = 2132017979;
    public static int stringId226 = 2132017980;
    public static int stringId227 = 2132017981;
    public static int stringId228 = 2132017984;
    public static int stringId229 = 2132017985;

    /**
     * stringId234 to stringId236 are 2132017998, 2132017999 and 2132018000, so a run can cross
     * into the next thousand; stringId237 starts again at 2132018003.
     */
    public static int stringId230 = 2132017986;
    public static int stringId231 = 2132017991;
    public static int stringId232 = 2132017992;
    public static int stringId233 = 2132017993;
    public static int stringId234 = 2132017998;
    public static int stringId235 = 2132017999;
    public static int stringId236 = 2132018000;
    public static int stringId237 = 2132018003;
    public static int stringId238 = 2132018004;
    public static int stringId239 = 2132018005;

    /**
     * Runs here start every 5: 2132018008, 2132018013, 2132018018 and 2132018023.
     */
    public static int stringId240 = 2132018008;
    public static int stringId241 = 2132018009;
    public static int stringId242 = 2132018010;
    public static int stringId243 = 2132018013;
    public static int stringId244 = 2132018014;
    public static int stringId245 = 2132018015;
    public static int stringId246 = 2132018018;
    public static int stringId247 = 2132018019;
    public static int stringId248 = 2132018020;
    public static int stringId249 = 2132018023;

    /**
     * stringId252 to stringId254 end at 2132018030, then a step of 8 reaches stringId255 at
     * 2132018038; stringId258 and stringId259 open a run at 2132018043.
     */
    public static int stringId250 = 2132018024;
    public static int stringId251 = 2132018025;
    public static int stringId252 = 2132018028;
    public static int stringId253 = 2132018029;
    public static int stringId254 = 2132018030;
    public static int stringId255 = 2132018038;
    public static int stringId256 = 2132018039;
    public static int stringId257 = 2132018040;
    public static int stringId258 = 2132018043;
    public static int stringId259 = 2132018044;

    /**
     * Steps between runs grow here: 3 to 2132018048, 9 to 2132018059 and 19 to stringId267 at
     * 2132018080.
     */
    public static int stringId260 = 2132018045;
    public static int stringId261 = 2132018048;
    public static int stringId262 = 2132018049;
    public static int stringId263 = 2132018050;
    public static int stringId264 = 2132018059;
    public static int stringId265 = 2132018060;
    public static int stringId266 = 2132018061;
    public static int stringId267 = 2132018080;
    public static int stringId268 = 2132018081;
    public static int stringId269 = 2132018082;

    /**
     * stringId270 at 2132018109 sits 27 above stringId269; the runs after it start at 2132018121,
     * 2132018129 and 2132018136.
     */
    public static int stringId270 = 2132018109;
    public static int stringId271 = 2132018110;
    public static int stringId272 = 2132018111;
    public static int stringId273 = 2132018121;
    public static int stringId274 = 2132018122;
    public static int stringId275 = 2132018123;
    public static int stringId276 = 2132018129;
    public static int stringId277 = 2132018130;
    public static int stringId278 = 2132018131;
    public static int stringId279 = 2132018136;

    /**
     * stringId282 to stringId287 form two runs, 2132018141 to 2132018143 and 2132018146 to
     * 2132018148, and stringId288 begins one at 2132018155.
     */
    public static int stringId280 = 2132018137;
    public static int stringId281 = 2132018138;
    public static int stringId282 = 2132018141;
    public static int stringId283 = 2132018142;
    public static int stringId284 = 2132018143;
    public static int stringId285 = 2132018146;
    public static int stringId286 = 2132018147;
    public static int stringId287 = 2132018148;
    public static int stringId288 = 2132018155;
    public static int stringId289 = 2132018156;

    /**
     * The step from stringId290 (2132018157) to stringId291 (2132018226) is 69, the second widest
     * in the class after the 176 before stringId222.
     */
    public static int stringId290 = 2132018157;
    public static int stringId291 = 2132018226;
    public static int stringId292 = 2132018227;
    public static int stringId293 = 2132018228;
    public static int stringId294 = 2132018231;
    public static int stringId295 = 2132018232;
    public static int stringId296 = 2132018233;
    public static int stringId297 = 2132018236;
    public static int stringId298 = 2132018237;
    public static int stringId299 = 2132018238;

    /**
     * stringId300 to stringId305 are six consecutive values, 2132018241 to 2132018246; stringId309
     * at 2132018254 starts a run that stringId311 closes.
     */
    public static int stringId300 = 2132018241;
    public static int stringId301 = 2132018242;
    public static int stringId302 = 2132018243;
    public static int stringId303 = 2132018244;
    public static int stringId304 = 2132018245;
    public static int stringId305 = 2132018246;
    public static int stringId306 = 2132018249;
    public static int stringId307 = 2132018250;
    public static int stringId308 = 2132018251;
    public static int stringId309 = 2132018254;

    /**
     * From stringId314 (2132018261) to stringId315 (2132018282) the step is 21; runs then start at
     * 2132018282 and 2132018287.
     */
    public static int stringId310 = 2132018255;
    public static int stringId311 = 2132018256;
    public static int stringId312 = 2132018259;
    public static int stringId313 = 2132018260;
    public static int stringId314 = 2132018261;
    public static int stringId315 = 2132018282;
    public static int stringId316 = 2132018283;
    public static int stringId317 = 2132018284;
    public static int stringId318 = 2132018287;
    public static int stringId319 = 2132018288;

    /**
     * stringId320 at 2132018289 ends a run; the next runs start at 2132018294, 2132018299 and
     * 2132018308, steps of 5, 3 and 7.
     */
    public static int stringId320 = 2132018289;
    public static int stringId321 = 2132018294;
    public static int stringId322 = 2132018295;
    public static int stringId323 = 2132018296;
    public static int stringId324 = 2132018299;
    public static int stringId325 = 2132018300;
    public static int stringId326 = 2132018301;
    public static int stringId327 = 2132018308;
    public static int stringId328 = 2132018309;
    public static int stringId329 = 2132018310;

    /**
     * Three whole runs start at 2132018313, 2132018318 and 2132018328, and stringId339 at
     * 2132018335 begins a fourth.
     */
    public static int stringId330 = 2132018313;
    public static int stringId331 = 2132018314;
    public static int stringId332 = 2132018315;
    public static int stringId333 = 2132018318;
    public static int stringId334 = 2132018319;
    public static int stringId335 = 2132018320;
    public static int stringId336 = 2132018328;
    public static int stringId337 = 2132018329;
    public static int stringId338 = 2132018330;
    public static int stringId339 = 2132018335;

    /**
     * Runs here start every 5 from 2132018335, at 2132018340, 2132018345 and 2132018350.
     */
    public static int stringId340 = 2132018336;
    public static int stringId341 = 2132018337;
    public static int stringId342 = 2132018340;
    public static int stringId343 = 2132018341;
    public static int stringId344 = 2132018342;
    public static int stringId345 = 2132018345;
    public static int stringId346 = 2132018346;
    public static int stringId347 = 2132018347;
    public static int stringId348 = 2132018350;
    public static int stringId349 = 2132018351;

    /**
     * The step from stringId350 (2132018352) to stringId351 (2132018369) is 17; later runs begin
     * at 2132018374 and 2132018383.
     */
    public static int stringId350 = 2132018352;
    public static int stringId351 = 2132018369;
    public static int stringId352 = 2132018370;
    public static int stringId353 = 2132018371;
    public static int stringId354 = 2132018374;
    public static int stringId355 = 2132018375;
    public static int stringId356 = 2132018376;
    public static int stringId357 = 2132018383;
    public static int stringId358 = 2132018384;
    public static int stringId359 = 2132018385;

    /**
     * Runs begin every 5 here, at 2132018388, 2132018393, 2132018398 and 2132018403.
     */
    public static int stringId360 = 2132018388;
    public static int stringId361 = 2132018389;
    public static int stringId362 = 2132018390;
    public static int stringId363 = 2132018393;
    public static int stringId364 = 2132018394;
    public static int stringId365 = 2132018395;
    public static int stringId366 = 2132018398;
    public static int stringId367 = 2132018399;
    public static int stringId368 = 2132018400;
    public static int stringId369 = 2132018403;

    /**
     * The every-5 pattern holds through 2132018408 and 2132018413, then the next run starts 7
     * later at stringId378, 2132018420.
     */
    public static int stringId370 = 2132018404;
    public static int stringId371 = 2132018405;
    public static int stringId372 = 2132018408;
    public static int stringId373 = 2132018409;
    public static int stringId374 = 2132018410;
    public static int stringId375 = 2132018413;
    public static int stringId376 = 2132018414;
    public static int stringId377 = 2132018415;
    public static int stringId378 = 2132018420;
    public static int stringId379 = 2132018421;

    /**
     * stringId381 to stringId389 are three whole runs, starting at 2132018429, 2132018434 and
     * 2132018439.
     */
    public static int stringId380 = 2132018422;
    public static int stringId381 = 2132018429;
    public static int stringId382 = 2132018430;
    public static int stringId383 = 2132018431;
    public static int stringId384 = 2132018434;
    public static int stringId385 = 2132018435;
    public static int stringId386 = 2132018436;
    public static int stringId387 = 2132018439;
    public static int stringId388 = 2132018440;
    public static int stringId389 = 2132018441;

    /**
     * After a step of 11 from stringId389 (2132018441), runs begin at 2132018452, 2132018461,
     * 2132018467 and 2132018472.
     */
    public static int stringId390 = 2132018452;
    public static int stringId391 = 2132018453;
    public static int stringId392 = 2132018454;
    public static int stringId393 = 2132018461;
    public static int stringId394 = 2132018462;
    public static int stringId395 = 2132018463;
    public static int stringId396 = 2132018467;
    public static int stringId397 = 2132018468;
    public static int stringId398 = 2132018469;
    public static int stringId399 = 2132018472;

    /**
     * stringId401 at 2132018474 is followed by a step of 11 to stringId402 at 2132018485; runs
     * then start at 2132018491 and 2132018498.
     */
    public static int stringId400 = 2132018473;
    public static int stringId401 = 2132018474;
    public static int stringId402 = 2132018485;
    public static int stringId403 = 2132018486;
    public static int stringId404 = 2132018487;
    public static int stringId405 = 2132018491;
    public static int stringId406 = 2132018492;
    public static int stringId407 = 2132018493;
    public static int stringId408 = 2132018498;
    public static int stringId409 = 2132018499;

    /**
     * stringId414 at 2132018509 is a lone value between the run ending at 2132018505 and the one
     * starting at 2132018520.
     */
    public static int stringId410 = 2132018500;
    public static int stringId411 = 2132018503;
    public static int stringId412 = 2132018504;
    public static int stringId413 = 2132018505;
    public static int stringId414 = 2132018509;
    public static int stringId415 = 2132018520;
    public static int stringId416 = 2132018521;
    public static int stringId417 = 2132018522;
    public static int stringId418 = 2132018526;
    public static int stringId419 = 2132018527;

    /**
     * Runs start at 2132018535, 2132018540 and 2132018546, after stringId420 (2132018528) closes
     * the run begun by stringId418.
     */
    public static int stringId420 = 2132018528;
    public static int stringId421 = 2132018535;
    public static int stringId422 = 2132018536;
    public static int stringId423 = 2132018537;
    public static int stringId424 = 2132018540;
    public static int stringId425 = 2132018541;
    public static int stringId426 = 2132018542;
    public static int stringId427 = 2132018546;
    public static int stringId428 = 2132018547;
    public static int stringId429 = 2132018548;

    /**
     * stringId430 to stringId433 are four consecutive values, 2132018551 to 2132018554, followed
     * by runs of three from 2132018559 and 2132018566.
     */
    public static int stringId430 = 2132018551;
    public static int stringId431 = 2132018552;
    public static int stringId432 = 2132018553;
    public static int stringId433 = 2132018554;
    public static int stringId434 = 2132018559;
    public static int stringId435 = 2132018560;
    public static int stringId436 = 2132018561;
    public static int stringId437 = 2132018566;
    public static int stringId438 = 2132018567;
    public static int stringId439 = 2132018568;

    /**
     * stringId446 at 2132018589 follows stringId445 (2132018578) by 11; stringId449 at 2132018596
     * starts a run finished by stringId450 and stringId451.
     */
    public static int stringId440 = 2132018571;
    public static int stringId441 = 2132018572;
    public static int stringId442 = 2132018573;
    public static int stringId443 = 2132018576;
    public static int stringId444 = 2132018577;
    public static int stringId445 = 2132018578;
    public static int stringId446 = 2132018589;
    public static int stringId447 = 2132018590;
    public static int stringId448 = 2132018591;
    public static int stringId449 = 2132018596;

    /**
     * stringId455 at 2132018611 begins six consecutive values that end with stringId460 at
     * 2132018616.
     */
    public static int stringId450 = 2132018597;
    public static int stringId451 = 2132018598;
    public static int stringId452 = 2132018606;
    public static int stringId453 = 2132018607;
    public static int stringId454 = 2132018608;
    public static int stringId455 = 2132018611;
    public static int stringId456 = 2132018612;
    public static int stringId457 = 2132018613;
    public static int stringId458 = 2132018614;
    public static int stringId459 = 2132018615;

    /**
     * After that run, new runs start at 2132018619, 2132018628 and 2132018637, with steps of 3, 7
     * and 7.
     */
    public static int stringId460 = 2132018616;
    public static int stringId461 = 2132018619;
    public static int stringId462 = 2132018620;
    public static int stringId463 = 2132018621;
    public static int stringId464 = 2132018628;
    public static int stringId465 = 2132018629;
    public static int stringId466 = 2132018630;
    public static int stringId467 = 2132018637;
    public static int stringId468 = 2132018638;
    public static int stringId469 = 2132018639;

    /**
     * stringId473 at 2132018649 opens the longest run in the class: thirty consecutive values up
     * to stringId502 at 2132018678.
     */
    public static int stringId470 = 2132018642;
    public static int stringId471 = 2132018643;
    public static int stringId472 = 2132018644;
    public static int stringId473 = 2132018649;
    public static int stringId474 = 2132018650;
    public static int stringId475 = 2132018651;
    public static int stringId476 = 2132018652;
    public static int stringId477 = 2132018653;
    public static int stringId478 = 2132018654;
    public static int stringId479 = 2132018655;

    /**
     * stringId480 to stringId489 are 2132018656 to 2132018665, each one above the last, inside the
     * thirty-value run.
     */
    public static int stringId480 = 2132018656;
    public static int stringId481 = 2132018657;
    public static int stringId482 = 2132018658;
    public static int stringId483 = 2132018659;
    public static int stringId484 = 2132018660;
    public static int stringId485 = 2132018661;
    public static int stringId486 = 2132018662;
    public static int stringId487 = 2132018663;
    public static int stringId488 = 2132018664;
    public static int stringId489 = 2132018665;

    /**
     * The run continues unbroken: stringId490 is 2132018666 and stringId499 is 2132018675.
     */
    public static int stringId490 = 2132018666;
    public static int stringId491 = 2132018667;
    public static int stringId492 = 2132018668;
    public static int stringId493 = 2132018669;
    public static int stringId494 = 2132018670;
    public static int stringId495 = 2132018671;
    public static int stringId496 = 2132018672;
    public static int stringId497 = 2132018673;
    public static int stringId498 = 2132018674;
    public static int stringId499 = 2132018675;

    /**
     * stringId502 at 2132018678 ends the thirty-value run; after a step of 3, stringId503 at
     * 2132018681 begins eighteen consecutive values ending with stringId520.
     */
    public static int stringId500 = 2132018676;
    public static int stringId501 = 2132018677;
    public static int stringId502 = 2132018678;
    public static int stringId503 = 2132018681;
    public static int stringId504 = 2132018682;
    public static int stringId505 = 2132018683;
    public static int stringId506 = 2132018684;
    public static int stringId507 = 2132018685;
    public static int stringId508 = 2132018686;
    public static int stringId509 = 2132018687;

    /**
     * stringId510 to stringId519 stay consecutive, 2132018688 to 2132018697, inside the
     * eighteen-value run.
     */
    public static int stringId510 = 2132018688;
    public static int stringId511 = 2132018689;
    public static int stringId512 = 2132018690;
    public static int stringId513 = 2132018691;
    public static int stringId514 = 2132018692;
    public static int stringId515 = 2132018693;
    public static int stringId516 = 2132018694;
    public static int stringId517 = 2132018695;
    public static int stringId518 = 2132018696;
    public static int stringId519 = 2132018697;

    /**
     * stringId520 at 2132018698 ends the eighteen-value run; runs of three then start at
     * 2132018701, 2132018708 and 2132018713.
     */
    public static int stringId520 = 2132018698;
    public static int stringId521 = 2132018701;
    public static int stringId522 = 2132018702;
    public static int stringId523 = 2132018703;
    public static int stringId524 = 2132018708;
    public static int stringId525 = 2132018709;
    public static int stringId526 = 2132018710;
    public static int stringId527 = 2132018713;
    public static int stringId528 = 2132018714;
    public static int stringId529 = 2132018715;

    /**
     * The last numbered run, stringId530 to stringId532, is 2132018718 to 2132018720, so
     * 2132018720 is the highest literal and a field appended here needs a larger value to keep the
     * order.
     */
    public static int stringId530 = 2132018718;
    public static int stringId531 = 2132018719;
    public static int stringId532 = 2132018720;

    /**
     * These six fields take their values from R.string when StringIds is initialized rather than
     * from literals, so the ascending order of the numbered fields says nothing about where these
     * values fall.
     */
    public static int transactionSuccessful = R.string.transaction_successful;
    public static int transactionFailed = R.string.transaction_failed;
    public static int cardLabel = R.string.card_label;
    public static int benefitDevAppName = R.string.benefit_dev_app_name;
    public static int benefitTestAppName = R.string.benefit_test_app_name;
    public static int benefitAppName = R.string.benefit_app_name;
}
