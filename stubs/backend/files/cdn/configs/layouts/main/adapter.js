/*
 * Adapter script of layout "main" (back end stand-in). With external_config_enabled on, the app puts
 * its raw configs and the external JSON (the file at the URL type ims_url_json) in place of the
 * placeholder names below, runs the script in a WebView and reads the compound JSON that the script
 * posts through the app's jsInterface. This one passes the lobby's configs on unchanged and adds the
 * error of the external JSON, if it names one (code 0: none; 1, 3, 6 and 99 open the error screen).
 */
var external = bet365json_json;
var compound = {
    "Lobby_Layout_Example": Lobby_Layout_Example_json,
    "Lobby_Common": Lobby_Common_json,
    "Menu_Config": Menu_Config_json,
    "Game_UI_Config": Game_UI_Config_json,
    "Default_URLs": Default_URLs_json
};
if (external.error && external.error.code) {
    compound.Error = {"code": external.error.code, "links_for_update": external.error.links_for_update || {}};
}
jsInterface.messageHandlers(JSON.stringify(compound));
