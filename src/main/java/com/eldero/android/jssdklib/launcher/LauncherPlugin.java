/*
 * Answers two actions from the web page. checkInstalledApps takes a list of package names and
 * returns {"installed": [...]} holding only those reported installed. launchApp starts one app if
 * it is installed and returns {"result": true/false}. Any other action is reported as not handled.
 */
package com.eldero.android.jssdklib.launcher;

import com.fenghj.android.utilslibrary.AppUtils;
import com.eldero.android.jssdklib.BaseCordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LauncherPlugin extends BaseCordovaPlugin
{

    //APP 控制
    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException
    {
        // Stays true for the two handled actions; any other action name sets it false so execute
        // reports it as unrecognised.
        boolean buscontrol = true;
        if ("checkInstalledApps".equals(action))
        {
            try
            {
                JSONArray apps = args.optJSONArray(0);
                JSONObject jsobjec = new JSONObject();
                JSONArray array = new JSONArray();
                // A missing or non-array first argument gives null, so the loop is skipped and an
                // empty installed array is still returned; e.g. ["a","b"] with only b installed
                // yields {"installed":["b"]}.
                for (int i = 0; apps != null && i < apps.length(); i++)
                {
                    boolean isinstall = AppUtils.isInstallApp(apps.optString(i));
                    if (isinstall)
                    {
                        array.put(apps.optString(i));
                    }
                }
                jsobjec.put("installed", array);
                mCallbackContext.success(jsobjec);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        } else if ("launchApp".equals(action))
        {
            try
            {
                String app = args.optString(0);
                JSONObject jsobjec = new JSONObject();
                boolean isinstall = AppUtils.isInstallApp(app);
                // The launch is attempted only after the install check, and result reflects only
                // that check; an uninstalled name gives {"result":false} with no launch attempt.
                if (isinstall)
                {
                    AppUtils.launchApp(app);
                    jsobjec.put("result", true);
                } else
                {
                    jsobjec.put("result", false);
                }
                mCallbackContext.success(jsobjec);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

        } else
        {
            buscontrol = false;
        }
        return buscontrol;
    }
}
