/*
 * Shows native dialogs for the web page: alert, confirm, a prompt with a text field, an action
 * sheet, a loading dialog and a toast. Dialog actions are posted to the activity's UI thread,
 * while the toast is shown directly inside execute. Button presses from every AlertView come back
 * through onItemClick, which sends the pressed position and, for the prompt, the entered text.
 * mAlertViewExt and mEditText hold the latest prompt, and dialog holds the loading dialog that
 * hidePreloader dismisses.
 */
package com.eldero.android.jssdklib.notification;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.fenghj.android.utilslibrary.InputMethodUtils;
import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.jssdklib.R;
import com.eldero.android.widget.PreloaderDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPlugin extends BaseCordovaPlugin implements OnItemClickListener, OnDismissListener
{

    /**
     * Latest prompt dialog; onItemClick compares the clicked dialog against it by identity to
     * decide whether to read mEditText.
     */
    private AlertView mAlertViewExt;//窗口拓展例子
    /**
     * Input field of the latest prompt, replaced each time prompt runs.
     */
    private EditText mEditText;//拓展View内容
    /**
     * Current loading dialog; a new showPreloader replaces the reference without dismissing an
     * earlier dialog.
     */
    private PreloaderDialog dialog;

    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException
    {
        boolean buscontrol = true;
        if ("alert".equals(action))
        {
            // Dialog actions return true at once; the result for alert, confirm, prompt and
            // actionSheet is sent later from onItemClick when a button is pressed.
            cordova.getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    alert(args);
                }
            });
        } else if ("confirm".equals(action))
        {
            cordova.getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    confirm(args);
                }
            });

        } else if ("prompt".equals(action))
        {
            cordova.getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    prompt(args);
                }
            });

        } else if ("actionSheet".equals(action))
        {
            cordova.getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    actionSheet(args);
                }
            });

        } else if ("showPreloader".equals(action))
        {
            cordova.getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    showPreloader(args);
                }
            });

        } else if ("hidePreloader".equals(action))
        {
            cordova.getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Success is sent only when a loading dialog is showing; otherwise no callback
                    // is made.
                    if (dialog != null && dialog.isShowing())
                    {
                        dialog.dismiss();
                        mCallbackContext.success();
                    }
                }
            });

        } else if ("toast".equals(action))
        {

            // Runs on the calling thread rather than being posted, and answers with the string
            // "success".
            String text = args.optString(0);
            Toast.makeText(cordova.getActivity(), text, Toast.LENGTH_SHORT).show();
            mCallbackContext.success("success");

        } else
        {
            buscontrol = false;
        }
        return buscontrol;
    }

    /**
     * 提示弹出框  1个按钮
     */
    private void alert(JSONArray jsonArray)
    {
        // Arguments are positional: title, message and button label; optString turns a missing one
        // into an empty string.
        String title = jsonArray.optString(0);
        String message = jsonArray.optString(1);
        String buttonName = jsonArray.optString(2);
        // This plugin is the click listener, so pressing the button reports its position through
        // onItemClick.
        new AlertView(title, message, buttonName, null, null,
                cordova.getActivity(), AlertView.Style.Alert, this).setCancelable(true).show();
    }

    /**
     * 确认弹出框
     */
    private void confirm(JSONArray jsonArray)
    {
        String title = jsonArray.optString(0);
        String message = jsonArray.optString(1);
        JSONArray buttonLabels = jsonArray.optJSONArray(2);
        String[] other = null;
        // A missing or empty label array leaves other null, giving a dialog with no extra buttons;
        // e.g. ["OK","Cancel"] becomes a two-element array in the same order.
        if (buttonLabels != null && buttonLabels.length() > 0)
        {
            other = new String[buttonLabels.length()];
            for (int i = 0; i < buttonLabels.length(); i++)
            {
                other[i] = buttonLabels.optString(i);
            }
        }
        new AlertView(title, message, null, null, other,
                cordova.getActivity(), AlertView.Style.Alert, this).setCancelable(true).show();
    }

    /**
     * 输入弹出框  多个按钮
     */
    private void prompt(JSONArray jsonArray)
    {
        String title = jsonArray.optString(0);
        String message = jsonArray.optString(1);
        JSONArray buttonLabels = jsonArray.optJSONArray(2);
        String[] other = null;
        if (buttonLabels != null && buttonLabels.length() > 0)
        {
            other = new String[buttonLabels.length()];
            for (int i = 0; i < buttonLabels.length(); i++)
            {
                other[i] = buttonLabels.optString(i);
            }
        }
        // Unlike alert and confirm, the dialog is kept in a field so onItemClick can tell it
        // apart.
        mAlertViewExt = new AlertView(title, message, null, null, other,
                cordova.getActivity(), AlertView.Style.Alert, this);
        mAlertViewExt.setOnDismissListener(this);//dismiss监听
        mAlertViewExt.setCancelable(true).show();

        //拓展View
        ViewGroup extView = (ViewGroup) LayoutInflater.from(cordova.getActivity()).inflate(R.layout.jssdk_alerttext_form, null);
        mEditText = (EditText) extView.findViewById(R.id.alert_et);
        mAlertViewExt.addExtView(extView);

    }

    /**
     * ActionSheet
     **/
    private void actionSheet(JSONArray jsonArray)
    {
        String title = jsonArray.optString(0);
        // The second argument is the cancel button label; the remaining labels come as an array in
        // the third.
        String cancleButton = jsonArray.optString(1);
        JSONArray otherButtons = jsonArray.optJSONArray(2);
        String[] other = null;
        if (otherButtons != null && otherButtons.length() > 0)
        {
            other = new String[otherButtons.length()];
            for (int i = 0; i < otherButtons.length(); i++)
            {
                other[i] = otherButtons.optString(i);
            }
        }
        new AlertView(title, null, cancleButton, null,
                other, cordova.getActivity(), AlertView.Style.ActionSheet, this).setCancelable(true).show();

    }


    /**
     * 窗口点击事件   回调
     */
    @Override
    public void onItemClick(Object o, int position)
    {
        // Hides the keyboard first so the prompt's input method does not stay open after a button
        // press.
        InputMethodUtils.hideSoftInput(cordova.getActivity());
        if (o == mAlertViewExt)
        {
            //判断窗口是否有EditText不为空
            String value = mEditText.getText().toString();
            // An empty prompt entry only shows a toast and sends no callback for that press.
            if (value.isEmpty())
            {
                Toast.makeText(cordova.getActivity(), "啥都没填呢", Toast.LENGTH_SHORT).show();
            } else
            {
                JSONObject jsonObject = new JSONObject();
                try
                {
                    // E.g. a press with text "abc" gives {"buttonIndex": position, "value":
                    // "abc"}, with position as AlertView passes it.
                    jsonObject.put("buttonIndex", position);
                    jsonObject.put("value", value);
                    mCallbackContext.success(jsonObject);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        } else
        {
            // Non-prompt dialogs report only {"buttonIndex": position}.
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("buttonIndex", position);
                mCallbackContext.success(jsonObject);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    //弹出窗口消失事件
    @Override
    public void onDismiss(Object o)
    {
        // Registered only on the prompt dialog, it closes the keyboard the text field may have
        // opened.
        InputMethodUtils.hideSoftInput(cordova.getActivity());
    }

    //显示加载
    private void showPreloader(JSONArray jsonArray)
    {
        String text = jsonArray.optString(0);
        dialog = new PreloaderDialog(cordova.getActivity(), text);
        dialog.show();
        // Success is sent right after the dialog is shown, not when it is hidden.
        mCallbackContext.success("success");
    }

}
