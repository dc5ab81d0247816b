/*
 * Six package-private action kinds a push may carry, with defaultAction last.
 */
package tv.alvalia.push;

enum ActionType
{
    openLink,
    webView,
    sendEmail,
    sendSms,
    showAlarmPopup,
    defaultAction
}
