/*
 * Checks how the A/B test helper turns test variables and variants into the static settings the
 * app reads, in GlobalDataModel or in the helper itself. reset puts the reorder, swimlane,
 * hero-recommendation flag and country back before each test, since static values carry over
 * between tests. Tests that switch a variant set it back to 0 at the end for the same reason.
 */
package com.welnobex.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.apptimize.Apptimize;

import org.junit.Before;
import org.junit.Test;

import datamodels.RestaurantListModel;

public class ApptimizeHelperTest {

    @Before
    public void reset() {
        GlobalDataModel.Apptimize.ReOrderABTestEnabled = false;
        GlobalDataModel.Apptimize.CAN_SHOW_MULTIBLE_SWIMLANE = false;
        GlobalDataModel.FunWithFlag.FunWithFlagDisableHeroRecommendation = false;
        GlobalDataModel.SelectedCountryId = 1;
    }

    @Test
    public void variablesTakeTheDashboardValueOverTheirDefault() {
        // No value is set for this variable here, so the default of true that is passed in is
        // expected to be stored.
        ApptimizeHelper.initCanShowSFChatOtlob(true);
        assertTrue(GlobalDataModel.Apptimize.CAN_SHOW_SF_CHAT);

        // A dashboard value of true wins over the false default passed on the next line.
        Apptimize.setVariableValue("canShowLocationWelcome", true);
        ApptimizeHelper.initCanShowLocationWelcome(false);
        assertTrue(GlobalDataModel.Apptimize.CAN_SHOW_LOCATION_WELCOME);
    }

    @Test
    public void reorderTestBaselineAndVariants() {
        // With no variant chosen, the reorder test counts as enabled and multiple swimlanes are
        // allowed.
        ApptimizeHelper.getReorderViewPosition(true);
        assertTrue(GlobalDataModel.Apptimize.CAN_SHOW_MULTIBLE_SWIMLANE);
        assertTrue(GlobalDataModel.Apptimize.ReOrderABTestEnabled);

        // Variant 1 turns multiple swimlanes off; the reset to 0 afterwards puts the baseline back
        // for other tests.
        Apptimize.setVariant("show_reorder", 1);
        ApptimizeHelper.getReorderViewPosition(true);
        assertFalse(GlobalDataModel.Apptimize.CAN_SHOW_MULTIBLE_SWIMLANE);
        Apptimize.setVariant("show_reorder", 0);
    }

    @Test
    public void priceTagFollowsTheTestVariant() {
        // Baseline gives the NORMAL price tag and variant 1 gives DOLLAR.
        ApptimizeHelper.getPriceTagVariation(false);
        assertEquals(ApptimizeHelper.PRICE_TAG_VARIATION.NORMAL, ApptimizeHelper.priceTag);
        Apptimize.setVariant("priceTag", 1);
        ApptimizeHelper.getPriceTagVariation(false);
        assertEquals(ApptimizeHelper.PRICE_TAG_VARIATION.DOLLAR, ApptimizeHelper.priceTag);
        Apptimize.setVariant("priceTag", 0);
    }

    @Test
    public void heroRecommendationIsOffWhereTheFlagOrCountrySaysSo() {
        // Country 1 with the hero flag off gives the hero list with swimlanes, while country 2
        // gives the normal list with swimlanes off.
        ApptimizeHelper.getRecommendationViewType(true);
        assertEquals(RestaurantListModel.LIST_TYPE.HERO, GlobalDataModel.Apptimize.RECOMMENDATION_LIST_TYPE);
        assertTrue(GlobalDataModel.Apptimize.CAN_SHOW_SWIMLANE);

        GlobalDataModel.SelectedCountryId = 2;
        ApptimizeHelper.getRecommendationViewType(true);
        assertEquals(RestaurantListModel.LIST_TYPE.NORMAL, GlobalDataModel.Apptimize.RECOMMENDATION_LIST_TYPE);
        assertFalse(GlobalDataModel.Apptimize.CAN_SHOW_SWIMLANE);
    }
}
