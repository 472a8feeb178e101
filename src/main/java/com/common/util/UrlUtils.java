/*
 * Selects which backend environment the app talks to. An index from 0 to 4 is kept through
 * SPUtilImpl, and it picks one entry from each parallel array in BaseUrl, which is copied into the
 * matching BaseUrl field. initUrl applies the saved index at startup. showDialog lets a user pick
 * a new one, saves it, clears the "config" preferences and ends the process, so the choice takes
 * effect on the next launch through initUrl. A single instance is shared through getInstance.
 */
package com.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.common.base.BaseApplication;
import com.common.widget.MyAlertDialog;

public class UrlUtils {
    private UrlUtils() {
    }

    /**
     * Lazily creates the one shared instance; the inner null check under the lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static UrlUtils getInstance() {
        if (urlUtils == null) {
            synchronized (UrlUtils.class) {
                if (urlUtils == null) {
                    urlUtils = new UrlUtils();
                }
            }
        }
        return urlUtils;
    }

    public String[] getItems4() {
        return items4;
    }

    /**
     * Used when nothing is saved yet; "3" selects the fourth entry of each array, which items4
     * labels as the production environment.
     */
    private String defaultIndex = "3";
    private static UrlUtils urlUtils;

    private CliclListener cliclListener;

    public void setListener(CliclListener listener) {
        this.cliclListener = listener;
    }


    /**
     * Holds the selection between the dialog's list clicks and its confirm button; it starts as
     * the saved index, so confirming without a click saves the same value again.
     */
    private static int sIndex;

    /**
     * 按保存的环境下标设置各地址，非调试包固定使用生产环境
     */
    public void initUrl() {
        SPUtilImpl spUtil = new SPUtilImpl();
        String index = spUtil.getHuanJing();
        if (TextUtils.isEmpty(index)) index = (defaultIndex);
        // Outside debug builds the saved choice is ignored and overwritten with "3", so a release
        // build always uses the same entries.
        if (!BaseApplication.isDebug) {
            index = "3";
        }
        spUtil.setHuanJing(index);
        // parseInt throws NumberFormatException if the stored value isn't numeric, and the
        // position must be valid in every BaseUrl array below or an ArrayIndexOutOfBoundsException
        // follows.
        int position = Integer.parseInt(index);
        BaseUrl.BASE_URL = BaseUrl.BASE_URLS[position];
        BaseUrl.BASE_URL_H5 = BaseUrl.BASE_URL_H5S[position];
        BaseUrl.SDKAPPID = BaseUrl.SDKAPPID_LIST[position];
        BaseUrl.AFTER_SALE_H5 = BaseUrl.AFTER_SALE_H5S[position];
        BaseUrl.BASE_PUBLIC_URL_H5 = BaseUrl.BASE_PUBLIC_URL_H5S[position];
        BaseUrl.BASE_URL_H5_MALL = BaseUrl.BASE_URL_H5_MALLS[position];
        BaseUrl.LEAN_CLOUD_URL = BaseUrl.BASE_LEAN_CLOUD_URL[position];
        BaseUrl.LEAN_CLOUD_APP_ID = BaseUrl.BASE_LEAN_CLOUD_APP_ID[position];
        BaseUrl.LEAN_CLOUD_APP_KEY = BaseUrl.BASE_LEAN_CLOUD_APP_KEY[position];
    }
    /**
     * The dialog stores the chosen list position as the index, so this order must match the order
     * of the BaseUrl arrays.
     */
    private final String[] items4 = new String[]{"开发环境", "测试环境", "uat环境", "生产环境", "压测环境"};


    public UrlUtils showDialog(Context context) {
        SPUtilImpl spUtil = new SPUtilImpl();
        String index = spUtil.getHuanJing();
        if (TextUtils.isEmpty(index)) {
            index = defaultIndex;
        }
        sIndex = Integer.parseInt(index);

        new MyAlertDialog(context).setTitle("选择您想要的环境")
                .setSingleChoiceItems(items4, Integer.parseInt(index), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MyLogger.e("i--->" + i);
                         sIndex = i;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MyLogger.e("i--->" + i);
                        // Saves the choice, then clears the "config" preferences with a blocking
                        // commit, so the write finishes before the process exits.
                        new SPUtilImpl().setHuanJing(sIndex + "");

                        context.getSharedPreferences("config",
                                Context.MODE_PRIVATE).edit().clear().commit();
                        ToastUtil.toast("请重新启动");
                        // The exit is delayed 500 ms so the toast can appear, and the listener
                        // below runs within that window. Handler() binds to the looper of the
                        // thread running the click.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.exit(0);
                            }
                        }, 500);

                        if (cliclListener != null) cliclListener.click(sIndex);

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create().show();

        return this;
    }


    public interface CliclListener {
        void click(int position);
    }

}
