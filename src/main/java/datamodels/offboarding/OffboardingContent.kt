/*
 * Holds nullable texts for a normal and a force variant, each with a title, content and two action
 * labels, plus one link.
 */
package datamodels.offboarding

class OffboardingContent {
    var normalTitle: String? = null
    var normalContent: String? = null
    var normalCta1: String? = null
    var normalCta2: String? = null
    var adjustLink: String? = null


    var forceTitle: String? = null
    var forceContent: String? = null
    var forceCta1: String? = null
    var forceCta2: String? = null
}
