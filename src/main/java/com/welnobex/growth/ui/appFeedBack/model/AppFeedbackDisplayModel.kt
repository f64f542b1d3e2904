/*
 * What the screen shows after sending: the back end's reply message.
 */
package com.welnobex.growth.ui.appFeedBack.model

class AppFeedbackDisplayModel(val feedbackResponseMsg: String)
