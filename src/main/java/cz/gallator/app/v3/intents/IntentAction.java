/*
 * The screens the homepage can open in response to an intent, with None for no particular screen.
 */
package cz.gallator.app.v3.intents;

/**
 * What the homepage opens for an intent; travels as the "target_open_action" extra.
 */
public enum IntentAction {
    None, Settings, Trash, LocalFiles, MyFiles, UploadFiles, UploadView, FileDetail, FileDetailUrl
}
