/*
 * Builds a fixed OffboardingContent with hard-coded texts for two variants: a normal one with two
 * call-to-action labels, and a forced one whose second label is empty. Each variant pairs a plain
 * title and button labels with an HTML body string. The class keeps no state, so every call
 * returns a new, independent object.
 */
package com.welnobex.otloboffboarding

import datamodels.offboarding.OffboardingContent

internal class DummyContent {
    /**
     * Creates a new OffboardingContent on each call and fills both variants field by field;
     * nothing is cached, so one caller's changes never reach another caller's result.
     */
    fun getOffBoardingContent(): OffboardingContent {
        val content = OffboardingContent()
        content.normalTitle = "Otlob is now welnobex"
        content.normalCta1 = "Continue with welnobex"
        content.normalCta2 = "Skip of now"
        // HTML body for the normal variant: a padded container with a centred heading, then three
        // rows that each pair a 20 by 20 icon with one line of text. All styling is inline, so the
        // markup needs no separate stylesheet when rendered.
        content.normalContent =
            "<div style='padding: 0 45px; font-family: DMSans-Regular;'>\n  <div style='font-family: DMSans-Medium; font-weight: medium; font-size: 14px; text-align: center; line-height: 20px; margin-bottom: 16px;'>Download welnobex and log in with your Otlob credentials to get:</div>\n  <div style='margin-left: 16px;'>\n    <div style='display: flex; align-items: flex-start; margin-bottom: 8px; color: rgb(38, 38, 38); font-size: 14px; min-height: 20px;' ;>\n      <div style='min-width:20px;min-height:20px;'><img src='https://images.example/image/newsletter/cta_icon_down.png' width='20' height='20' />\n</div>\n      <span style='margin-left: 16px;'>EGP 50 in credit to use on welnobex</span>\n    </div>\n    <div style='display: flex; align-items: flex-start; margin-bottom: 8px; color: rgb(38, 38, 38); font-size: 14px; min-height: 20px;'>\n       <div style='min-width:20px;min-height:20px;'><img src='https://images.example/image/newsletter/cta_icon_down.png' width='20' height='20' /> </div>\n      <span style='margin-left: 16px;'>Your saved addresses and payment methods</span>\n    </div>\n    <div style='display: flex; align-items: flex-start; margin-bottom: 8px; color: rgb(38, 38, 38); font-size: 14px; min-height: 20px;'>\n       <div style='min-width:20px;min-height:20px;'><img src='https://images.example/image/newsletter/cta_icon_down.png' width='20' height='20' /> </div>\n      <span style='margin-left: 16px;'>All the same restaurants you love</span>\n    </div>\n  </div>\n</div>"


        content.forceTitle = "Otlob will be welnobex!"
        content.forceCta1 = "Continue with welnobex"
        // The forced variant leaves its second call-to-action label empty, unlike normalCta2.
        content.forceCta2 = ""
        // Same markup as normalContent, character for character; the two strings are separate, so
        // an edit to one body must be repeated in the other to keep them alike.
        content.forceContent =
            "<div style='padding: 0 45px; font-family: DMSans-Regular;'>\n  <div style='font-family: DMSans-Medium; font-weight: medium; font-size: 14px; text-align: center; line-height: 20px; margin-bottom: 16px;'>Download welnobex and log in with your Otlob credentials to get:</div>\n  <div style='margin-left: 16px;'>\n    <div style='display: flex; align-items: flex-start; margin-bottom: 8px; color: rgb(38, 38, 38); font-size: 14px; min-height: 20px;' ;>\n      <div style='min-width:20px;min-height:20px;'><img src='https://images.example/image/newsletter/cta_icon_down.png' width='20' height='20' />\n</div>\n      <span style='margin-left: 16px;'>EGP 50 in credit to use on welnobex</span>\n    </div>\n    <div style='display: flex; align-items: flex-start; margin-bottom: 8px; color: rgb(38, 38, 38); font-size: 14px; min-height: 20px;'>\n       <div style='min-width:20px;min-height:20px;'><img src='https://images.example/image/newsletter/cta_icon_down.png' width='20' height='20' /> </div>\n      <span style='margin-left: 16px;'>Your saved addresses and payment methods</span>\n    </div>\n    <div style='display: flex; align-items: flex-start; margin-bottom: 8px; color: rgb(38, 38, 38); font-size: 14px; min-height: 20px;'>\n       <div style='min-width:20px;min-height:20px;'><img src='https://images.example/image/newsletter/cta_icon_down.png' width='20' height='20' /> </div>\n      <span style='margin-left: 16px;'>All the same restaurants you love</span>\n    </div>\n  </div>\n</div>"

        return content
    }
}
