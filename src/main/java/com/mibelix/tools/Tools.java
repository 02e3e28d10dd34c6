/*
 * Process-wide mutable static fields that hold photo-flow flags, the camera size, the chat target
 * and the current user. The values last only as long as the process and reset to these initial
 * values when it restarts.
 */
package com.mibelix.tools;

import com.mibelix.mengqiu.gson.model.GsonUserModel;
import com.mibelix.photodata.ImageBucket;

public class Tools {
    public static boolean toDeal_From_is_Main = false;//用来确定照片是从哪里进入发表界面
    public static boolean showPhotoisAll = true;//用来确定照片显示策略
    public static String curpath = "";//当前拍照的路径
    public static int CameraParamsWidth = 0;//当前摄像头的宽度
    public static int CameraParamsHigth = 0;
    public static String toChatUsername = "Service001";//当前进入聊天列表的用户名
    public static ImageBucket showBucket;//相册里选中的文件夹
    public static GsonUserModel user_model;//按设备登录得到的用户


}
