/*
 * Defines three fixed catalogues of packable items, one per kind of trip, and each entry pairs a
 * drawable icon with a sort position and a numeric code. An item that appears in more than one
 * catalogue mostly keeps the same numbers: CAMERA is 27 and SWIMSUIT is 83 wherever they appear,
 * so a code names the same item across the lists. GUIDEBOOK is the exception, with 1 in
 * CampingItem and DailyItem but 67 in TravelItem. In every entry shown, the sort position equals
 * the code.
 */
package com.caldeza.free.minttbag;

public class PackingItems {
	/**
	 * Camping list whose codes run from 0 to 59 with no gaps, in declaration order, so here
	 * ordinal() happens to match both sortOrder and code.
	 */
	public enum CampingItem {
		MAP(R.drawable.ic_ind_map, 0, 0),
		GUIDEBOOK(R.drawable.ic_ind_guide_book, 1, 1),
		TENT(R.drawable.ic_ind_tent, 2, 2),
		TARP(R.drawable.ic_ind_tarp, 3, 3),
		BINIL(R.drawable.ic_ind_sheet, 4, 4),
		HAMMER(R.drawable.ic_ind_hammer, 5, 5),
		SLEEPINGBAG(R.drawable.ic_ind_sleeping, 6, 6),
		MAT1(R.drawable.ic_ind_matforoutside, 7, 7),
		MAT2(R.drawable.ic_ind_matintent, 8, 8),
		TORCH(R.drawable.ic_ind_flashlight, 9, 9),
		CAMPSTOVE(R.drawable.ic_ind_pot, 10, 10),
		BURNER(R.drawable.ic_ind_burner, 11, 11),
		GAS(R.drawable.ic_ind_gas, 12, 12),
		WINDBREAK(R.drawable.ic_ind_windbreak, 13, 13),
		GLOBE(R.drawable.ic_ind_globes, 14, 14),
		TONGS(R.drawable.ic_ind_tongs, 15, 15),
		SCISSORS(R.drawable.ic_ind_sissors, 16, 16),
		COOLER(R.drawable.ic_ind_cooler, 17, 17),
		TABLE(R.drawable.ic_ind_table, 18, 18),
		CHARE(R.drawable.ic_ind_chair, 19, 19),
		FIREPLACE(R.drawable.ic_ind_matches, 20, 20),
		GRILL(R.drawable.ic_ind_grill, 21, 21),
		CHARCOL(R.drawable.ic_ind_charcol, 22, 22),
		MOSQUITO_PLAN1(R.drawable.ic_ind_bug_spray, 23, 23),
		MOSQUITO_PLAN2(R.drawable.ic_ind_bug_candle, 24, 24),
		CLEAN(R.drawable.ic_ind_dishwash, 25, 25),
		GARBAGEBAG(R.drawable.ic_ind_trash_bag, 26, 26),
		
		/**
		 * Entries 27 to 49 reappear with the same icon and numbers in DailyItem and TravelItem.
		 */
		CAMERA(R.drawable.ic_ind_camera, 27, 27),
		CAMERACHARGER(R.drawable.ic_ind_cameracharger, 28, 28),
		FIRSTAIDKIT(R.drawable.ic_ind_firstaidkit, 29, 29),
		COSMETICS(R.drawable.ic_ind_cosmetics, 30, 30),
		SUNCREAM(R.drawable.ic_ind_suncream, 31, 31),
		FORHAIR(R.drawable.ic_ind_forhair, 32, 32),
		FOREYES(R.drawable.ic_ind_foreyes, 33, 33),
		SUNCLASS(R.drawable.ic_ind_sunglass, 34, 34),
		HAT(R.drawable.ic_ind_hat, 35, 35),
		DRESS(R.drawable.ic_ind_dress, 36, 36),
		SHOES(R.drawable.ic_ind_shoes, 37, 37),
		UNDERWEAR(R.drawable.ic_ind_underwear, 38, 38),
		SOAP(R.drawable.ic_ind_soap, 39, 39),
		TOOTH(R.drawable.ic_ind_tooth, 40, 40),
		HAIRPRODUCT(R.drawable.ic_ind_hairproduct, 41, 41),
		SHOWERTOWEL(R.drawable.ic_ind_showertowel, 42, 42),
		BODYPRODUCT(R.drawable.ic_ind_bodyproduct, 43, 43),
		CLEANSING(R.drawable.ic_ind_cleansing, 44, 44),
		RAZOR(R.drawable.ic_ind_razor, 45, 45),
		TOWEL(R.drawable.ic_ind_towel, 46, 46),
		FORRAIN(R.drawable.ic_ind_forrain, 47, 47),
		TISSUE(R.drawable.ic_ind_tissue, 48, 48),
		WETTISSUE(R.drawable.ic_ind_wettissue, 49, 49),
		
		/**
		 * Codes 50 to 52 exist only in this enum, as do 2 to 26.
		 */
		MP3PLAYER(R.drawable.ic_ind_mp3, 50, 50),
		RADIO(R.drawable.ic_ind_radio, 51, 51),
		SPEAKER(R.drawable.ic_ind_speaker, 52, 52),
		
		/**
		 * Codes 53 and 54 are shared with both other enums, while 55 to 59 are shared with
		 * DailyItem only.
		 */
		HANDCURCHIEF(R.drawable.ic_ind_handkerchief, 53, 53),
		BINILBAG(R.drawable.ic_ind_zipper, 54, 54),
		RICE(R.drawable.ic_ind_rice, 55, 55),
		MEAT(R.drawable.ic_ind_meat, 56, 56),
		RAMEN(R.drawable.ic_ind_noodles, 57, 57),
		SIDEDISH(R.drawable.ic_ind_chan, 58, 58),
		BEVERAGE(R.drawable.ic_ind_water, 59, 59);
			
		/**
		 * Drawable resource id of the item's icon, taken from the app's generated R class.
		 */
		int iconRes;
		/**
		 * Ordering position, kept as a field of its own, so changing it leaves code untouched even
		 * though the two are equal in every entry.
		 */
		int sortOrder;
		/**
		 * Numeric identifier, unique within each enum as declared and reused for the same item in
		 * the other enums.
		 */
		int code;
		/**
		 * Runs once per constant when the enum class is initialised and stores the three values as
		 * given, with no checks.
		 */
		CampingItem(int iconRes, int sortOrder, int code) {
			this.iconRes = iconRes;
			this.sortOrder = sortOrder;
			this.code = code;
		}
		public int getIconRes() {
			return iconRes;
		}
		public int getSortOrder() {
			return sortOrder;
		}
		public int getCode() {
			return code;
		}
	};
	

	/**
	 * Daily list whose declaration order does not follow the codes, so ordinal() differs from
	 * code; CAMERA, for example, has ordinal 7 but code 27.
	 */
	public enum DailyItem {
		MAP(R.drawable.ic_ind_map, 0, 0),
		GUIDEBOOK(R.drawable.ic_ind_guide_book, 1, 1),
		/**
		 * Codes 64, 65, 72, 76 and 79 match the same items in TravelItem.
		 */
		PRINT1(R.drawable.ic_ind_hotel_print, 64, 64),
		PRINT2(R.drawable.ic_ind_online_print, 65, 65),
		TRAVELBACK(R.drawable.ic_ind_travelbag, 72, 72),
		CELLCHARGER(R.drawable.ic_ind_phonecharger, 76, 76),
		WRITINGSUPPLY(R.drawable.ic_ind_writing, 79, 79),
		
		CAMERA(R.drawable.ic_ind_camera, 27, 27),
		CAMERACHARGER(R.drawable.ic_ind_cameracharger, 28, 28),
		FIRSTAIDKIT(R.drawable.ic_ind_firstaidkit, 29, 29),
		COSMETICS(R.drawable.ic_ind_cosmetics, 30, 30),
		SUNCREAM(R.drawable.ic_ind_suncream, 31, 31),
		FORHAIR(R.drawable.ic_ind_forhair, 32, 32),
		FOREYES(R.drawable.ic_ind_foreyes, 33, 33),
		SUNCLASS(R.drawable.ic_ind_sunglass, 34, 34),
		HAT(R.drawable.ic_ind_hat, 35, 35),
		DRESS(R.drawable.ic_ind_dress, 36, 36),
		SHOES(R.drawable.ic_ind_shoes, 37, 37),
		UNDERWEAR(R.drawable.ic_ind_underwear, 38, 38),
		SOAP(R.drawable.ic_ind_soap, 39, 39),
		TOOTH(R.drawable.ic_ind_tooth, 40, 40),
		HAIRPRODUCT(R.drawable.ic_ind_hairproduct, 41, 41),
		SHOWERTOWEL(R.drawable.ic_ind_showertowel, 42, 42),
		BODYPRODUCT(R.drawable.ic_ind_bodyproduct, 43, 43),
		CLEANSING(R.drawable.ic_ind_cleansing, 44, 44),
		RAZOR(R.drawable.ic_ind_razor, 45, 45),
		TOWEL(R.drawable.ic_ind_towel, 46, 46),
		FORRAIN(R.drawable.ic_ind_forrain, 47, 47),
		TISSUE(R.drawable.ic_ind_tissue, 48, 48),
		WETTISSUE(R.drawable.ic_ind_wettissue, 49, 49),
		
		HANDCURCHIEF(R.drawable.ic_ind_handkerchief, 53, 53),
		/**
		 * Codes 81 and 83 are shared with TravelItem, but 82 is not declared here, so this list's
		 * codes have gaps.
		 */
		NAILCLIPPERS(R.drawable.ic_ind_nail, 81, 81),
		
		SWIMSUIT(R.drawable.ic_ind_swim, 83, 83),
		BINILBAG(R.drawable.ic_ind_zipper, 54, 54),
		RICE(R.drawable.ic_ind_rice, 55, 55),
		MEAT(R.drawable.ic_ind_meat, 56, 56),
		RAMEN(R.drawable.ic_ind_noodles, 57, 57),
		SIDEDISH(R.drawable.ic_ind_chan, 58, 58),
		BEVERAGE(R.drawable.ic_ind_water, 59, 59);
		
		int iconRes;
		int sortOrder;
		int code;
		
		/**
		 * Same storage as in CampingItem, since each enum carries its own copy of the fields and
		 * accessors.
		 */
		DailyItem(int iconRes, int sortOrder, int code) {
			this.iconRes = iconRes;
			this.sortOrder = sortOrder;
			this.code = code;
		}
		public int getIconRes() {
			return iconRes;
		}
		public int getSortOrder() {
			return sortOrder;
		}
		public int getCode() {
			return code;
		}
	};
	
	/**
	 * Travel list in which codes 60 to 83 mostly begin, followed by the shared personal items 27
	 * to 49, 53 and 54.
	 */
	public enum TravelItem {
		AIRLINETICKET(R.drawable.ic_ind_ticket, 60, 60),
		PILLOW(R.drawable.ic_ind_neck_pillow, 61, 61),
		PASSPORT(R.drawable.ic_ind_passport, 62, 62),
		VISA(R.drawable.ic_ind_visa, 63, 63),
		PRINT1(R.drawable.ic_ind_hotel_print, 64, 64),
		PRINT2(R.drawable.ic_ind_online_print, 65, 65),
		CONTACTLIST(R.drawable.ic_ind_contact_list, 66, 66),
		/**
		 * Code 67 here, unlike 1 for GUIDEBOOK in the other two enums, so a shared name does not
		 * always mean a shared code.
		 */
		GUIDEBOOK(R.drawable.ic_ind_guide_book, 67, 67),
		LANBOOK(R.drawable.ic_ind_conversation_book, 68, 68),
		IDCARD(R.drawable.ic_ind_id_card, 69, 69),
		MONEYCARD(R.drawable.ic_ind_credit_card, 70, 70),
		MONEY(R.drawable.ic_ind_money, 71, 71),
		TRAVELBACK(R.drawable.ic_ind_travelbag, 72, 72),
		MULTIADAPTOR(R.drawable.ic_ind_multi, 73, 73),
		CABLES(R.drawable.ic_ind_cables, 74, 74),
		STORAGE(R.drawable.ic_ind_storage, 75, 75),
		CELLCHARGER(R.drawable.ic_ind_phonecharger, 76, 76),
		NOTEBOOK(R.drawable.ic_ind_laptop, 77, 77),
		CONTENTS(R.drawable.ic_ind_music_movie, 78, 78),
		WRITINGSUPPLY(R.drawable.ic_ind_writing, 79, 79),
		CALCUL(R.drawable.ic_ind_calc, 80, 80),
		
		CAMERA(R.drawable.ic_ind_camera, 27, 27),
		CAMERACHARGER(R.drawable.ic_ind_cameracharger, 28, 28),
		FIRSTAIDKIT(R.drawable.ic_ind_firstaidkit, 29, 29),
		COSMETICS(R.drawable.ic_ind_cosmetics, 30, 30),
		SUNCREAM(R.drawable.ic_ind_suncream, 31, 31),
		FORHAIR(R.drawable.ic_ind_forhair, 32, 32),
		FOREYES(R.drawable.ic_ind_foreyes, 33, 33),
		SUNCLASS(R.drawable.ic_ind_sunglass, 34, 34),
		HAT(R.drawable.ic_ind_hat, 35, 35),
		DRESS(R.drawable.ic_ind_dress, 36, 36),
		SHOES(R.drawable.ic_ind_shoes, 37, 37),
		UNDERWEAR(R.drawable.ic_ind_underwear, 38, 38),
		SOAP(R.drawable.ic_ind_soap, 39, 39),
		TOOTH(R.drawable.ic_ind_tooth, 40, 40),
		HAIRPRODUCT(R.drawable.ic_ind_hairproduct, 41, 41),
		SHOWERTOWEL(R.drawable.ic_ind_showertowel, 42, 42),
		BODYPRODUCT(R.drawable.ic_ind_bodyproduct, 43, 43),
		CLEANSING(R.drawable.ic_ind_cleansing, 44, 44),
		RAZOR(R.drawable.ic_ind_razor, 45, 45),
		TOWEL(R.drawable.ic_ind_towel, 46, 46),
		FORRAIN(R.drawable.ic_ind_forrain, 47, 47),
		TISSUE(R.drawable.ic_ind_tissue, 48, 48),
		WETTISSUE(R.drawable.ic_ind_wettissue, 49, 49),
		
		HANDCURCHIEF(R.drawable.ic_ind_handkerchief, 53, 53),
		NAILCLIPPERS(R.drawable.ic_ind_nail, 81, 81),
		INSTANTFOOD(R.drawable.ic_ind_instant, 82, 82),
		
		SWIMSUIT(R.drawable.ic_ind_swim, 83, 83),
		
		/**
		 * Declared last but with code 54, so ordering by sortOrder places it right after
		 * HANDCURCHIEF (53) rather than after SWIMSUIT (83).
		 */
		BINILBAG(R.drawable.ic_ind_zipper, 54, 54);
		
		int iconRes;
		int sortOrder;
		int code;
		
		/**
		 * Runs once per constant at class initialisation and stores the values unchecked.
		 */
		TravelItem(int iconRes, int sortOrder, int code) {
			this.iconRes = iconRes;
			this.sortOrder = sortOrder;
			this.code = code;
		}
		public int getIconRes() {
			return iconRes;
		}
		public int getSortOrder() {
			return sortOrder;
		}
		public int getCode() {
			return code;
		}
	
	};
	
	
	
	
}
