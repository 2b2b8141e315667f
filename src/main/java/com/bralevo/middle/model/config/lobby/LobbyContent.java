/*
 * Gson model of the lobby layout: three section lists read from the "main", "header" and
 * "navigation" JSON keys. resolveSectionClass() picks the Section subclass for an element. It
 * checks the element's type first, then its element id, and falls back to plain Section.
 * fixedCategoriesBar() reads the header list to decide whether the categories bar is fixed. The
 * string constants are the type and id values that these lookup tables and checks compare against.
 */
package com.bralevo.middle.model.config.lobby;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LobbyContent {
    /**
     * Gson leaves a list null when its key is absent, and the getters return the lists themselves.
     */
    @SerializedName(MAIN_SECTION_ID)
    private List<Section> sections;
    @SerializedName(HEADER_ID)
    private List<Section> header;
    @SerializedName(NAVIGATION_ID)
    private List<NavigationSection> navigation;

    /**
     * Examples: type "navigation_view" gives NavigationSection whatever the id; type "menu" with
     * id "categories_menu_layout_3" gives CategoriesSection; type "view" with id
     * "login_header_view" gives Section. A null type or id just misses the HashMap lookups, so the
     * result is never null. Matching is exact and case-sensitive.
     */
    public static Class<? extends Section> resolveSectionClass(String type, String id) {
        Class<? extends Section> sectionClass;
        // A type match wins over any id match.
        if (typeMappings.containsKey(type)) {
            sectionClass = typeMappings.get(type);
        } else {
            sectionClass = sectionsClasses.get(id);
            if (sectionClass == null) {
                sectionClass = Section.class;
            }
        }
        return sectionClass;
    }

    public List<Section> getSections() {
        return sections;
    }

    public List<Section> getHeader() {
        return header;
    }

    public List<NavigationSection> getNavigation() {
        return navigation;
    }

    // search and login view header
    public static final String LOGIN_HEADER_VIEW = "login_header_view";
    public static final String LOGIN_HEADER_VIEW_TYPE_2 = "login_header_view_type_2";
    public static final String SEARCH_HEADER_VIEW = "search_header_view";
    public static final String SEARCH_USER_HEADER_VIEW_TYPE = "search_user_header_view";
    public static final String GAME_TOUR_VIEW_TYPE = "game_tour_view";

    //main section
    public static final String CATEGORIES_MENU_LAYOUT_1 = "categories_menu_layout_1";
    public static final String CATEGORIES_MENU_LAYOUT_2_TYPE_1 = "categories_menu_layout_2_type_1";
    public static final String CATEGORIES_MENU_LAYOUT_2_TYPE_2 = "categories_menu_layout_2_type_2";
    public static final String CATEGORIES_MENU_LAYOUT_3 = "categories_menu_layout_3";
    public static final String CATEGORIES_MENU_LAYOUT_5 = "categories_menu_layout_5";
    public static final String CATEGORIES_MENU_LAYOUT_6 = "categories_menu_layout_6";
    public static final String CATEGORIES_MENU_LAYOUT_7 = "categories_menu_layout_7";
    public static final String CATEGORIES_MENU_BADGES_VERTICAL_SMALL = "categories_menu_badges_vertical_small";
    public static final String CATEGORIES_MENU_BADGES_VERTICAL_BIG = "categories_menu_badges_vertical_big";
    public static final String CATEGORY_GRID_LAYOUT_1 = "grid_layout_1";
    public static final String CATEGORY_GRID_LAYOUT_2 = "grid_layout_2";
    public static final String CATEGORY_GRID_LAYOUT_3 = "grid_layout_3";
    public static final String CATEGORY_GRID_LAYOUT_4 = "grid_layout_4";
    public static final String CATEGORY_GRID_LAYOUT_5 = "grid_layout_5";
    public static final String CATEGORY_GRID_LAYOUT_6 = "grid_layout_6";
    public static final String CATEGORY_GRID_LAYOUT_7_TYPE_1 = "grid_layout_7_type_1";
    public static final String CATEGORY_GRID_LAYOUT_7_TYPE_2 = "grid_layout_7_type_2";
    public static final String CATEGORY_GRID_LAYOUT_7_TYPE_3 = "grid_layout_7_type_3";

    public static final String PROMOTION_ID_1 = "promotion_1";
    public static final String PROMOTION_ID_2 = "promotion_2";
    public static final String PROMOTION_ID_3 = "promotion_3";
    public static final String PROMOTION_ID_4 = "promotion_4";
    public static final String MORE_APPS_SECTION = "more_apps";
    public static final String GAME_TOUR_SECTION_ID = "game_tour";

    /**
     * Values compared with Section.getType(); MENU_TYPE drives fixedCategoriesBar().
     */
    public static final String SEPARATOR_TYPE = "separator";
    public static final String VIEW_TYPE = "view";
    public static final String CATEGORY_GRID_TYPE = "category_grid";
    public static final String PROMOTION_TYPE = "promotion_grid";
    public static final String MENU_TYPE = "menu";

    /**
     * The only type in typeMappings, so only it is resolved by type rather than id.
     */
    public static final String NAVIGATION_VIEW_TYPE = "navigation_view";
    /**
     * HEADER_ID, NAVIGATION_ID and MAIN_SECTION_ID double as the JSON keys of the three lists.
     */
    public static final String HEADER_ID = "header";
    public static final String NAVIGATION_ID = "navigation";
    public static final String NAVIGATION_BACK_ID = "navigation_back";
    public static final String NAVIGATION_MENU_ID = "navigation_menu";
    public static final String NAVIGATION_TITLE_ID = "navigation_title";
    public static final String NAVIGATION_LEFT_ID = "left";
    public static final String NAVIGATION_RIGHT_ID = "right";
    public static final String NAVIGATION_CENTER_ID = "center";
    public static final String MAIN_SECTION_ID = "main";
    public static final String FOOTER_ID = "footer";
    public static final String APP_CONFIGURE_BUTTON_ID = "app_configure_button";
    public static final String BUTTON_CATEGORY_LAYOUT_1 = "category_button_layout1";
    public static final String BUTTON_CATEGORY_LAYOUT_3 = "category_button_layout3";
    public static final String SEARCH_ID = "search";


    /**
     * Type-to-class table, consulted before the id table.
     */
    private static Map<String, Class<? extends Section>> typeMappings = new HashMap<String, Class<? extends Section>>() {{
        put(NAVIGATION_VIEW_TYPE, NavigationSection.class);
    }};

    /**
     * Id-to-class table with 24 entries: nine categories menu ids map to CategoriesSection, nine
     * grid ids to OpenedCategorySection, four promotion ids to PromotionsSection, plus the more
     * apps and game tour ids.
     */
    private static Map<String, Class<? extends Section>> sectionsClasses = new HashMap<String, Class<? extends Section>>() {{
        put(CATEGORIES_MENU_LAYOUT_1, CategoriesSection.class);
        put(CATEGORIES_MENU_LAYOUT_2_TYPE_1, CategoriesSection.class);
        put(CATEGORIES_MENU_LAYOUT_2_TYPE_2, CategoriesSection.class);
        put(CATEGORIES_MENU_LAYOUT_3, CategoriesSection.class);
        put(CATEGORIES_MENU_LAYOUT_5, CategoriesSection.class);
        put(CATEGORIES_MENU_LAYOUT_6, CategoriesSection.class);
        put(CATEGORIES_MENU_LAYOUT_7, CategoriesSection.class);
        put(CATEGORIES_MENU_BADGES_VERTICAL_SMALL, CategoriesSection.class);
        put(CATEGORIES_MENU_BADGES_VERTICAL_BIG, CategoriesSection.class);
        put(CATEGORY_GRID_LAYOUT_1, OpenedCategorySection.class);
        put(CATEGORY_GRID_LAYOUT_2, OpenedCategorySection.class);
        put(CATEGORY_GRID_LAYOUT_3, OpenedCategorySection.class);
        put(CATEGORY_GRID_LAYOUT_4, OpenedCategorySection.class);
        put(CATEGORY_GRID_LAYOUT_5, OpenedCategorySection.class);
        put(CATEGORY_GRID_LAYOUT_6, OpenedCategorySection.class);
        put(CATEGORY_GRID_LAYOUT_7_TYPE_1, OpenedCategorySection.class);
        put(CATEGORY_GRID_LAYOUT_7_TYPE_2, OpenedCategorySection.class);
        put(CATEGORY_GRID_LAYOUT_7_TYPE_3, OpenedCategorySection.class);
        put(PROMOTION_ID_1, PromotionsSection.class);
        put(PROMOTION_ID_2, PromotionsSection.class);
        put(PROMOTION_ID_3, PromotionsSection.class);
        put(PROMOTION_ID_4, PromotionsSection.class);
        put(MORE_APPS_SECTION, MoreAppsSection.class);
        put(GAME_TOUR_SECTION_ID, GameTourSection.class);
    }};

    /**
     * Only the first header section whose type is "menu", ignoring case, decides: true when its id
     * is "categories_menu_layout_3". Example: menus layout_1 then layout_3 give false. No menu
     * gives false. The header list must be non-null here.
     */
    public boolean fixedCategoriesBar() {
        for (Section section : header) {
            if (MENU_TYPE.equalsIgnoreCase(section.getType())) {
                return (CATEGORIES_MENU_LAYOUT_3.equalsIgnoreCase(section.getId()));
            }
        }
        return false;
    }
}
