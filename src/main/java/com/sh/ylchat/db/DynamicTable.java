/*
 * Stores comment and like notices for moments in one SQLite table, using BaseDB's shared
 * connection. insertMsg writes one row per notice. getUnreadMsg counts the rows, getNewsBeanList
 * turns each row back into a DynamicInfo.NewsBean, and clearMsg empties the table. MyOpenHelper
 * runs DB_CREATE when the file is created. Each method catches and prints its own exceptions, so
 * callers get a quiet default instead of an error.
 */
package com.sh.ylchat.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.sh.ylchat.model.DynamicInfo;
import com.sh.ylchat.utils.UserSPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//动态评论/点赞消息的数据表
public class DynamicTable {

    /**
     * DB_CREATE, insertMsg and getNewsBeanList all use these names. Changing one here does not
     * change a table already created on a device, because that table keeps the schema it was built
     * with.
     */
    private static final String TABLE_NAME = "moment_comment_like_table";
    private static final String MOMENT_ID = "moment_id";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_AVATAR = "user_avatar";
    private static final String COMMENT_CONTENT = "comment_content";
    private static final String MOMENT_MSG_TYPE = "moment_msg_type";
    /**
     * Every column is text and the table has no key or unique constraint, so inserting the same
     * notice twice stores two rows.
     */
    private static final String CREATE_AT_TIME = "create_at_time";


    //创建数据表
    static final String DB_CREATE = "CREATE TABLE " + TABLE_NAME + " ("
            + MOMENT_ID + " text ,"
            + USER_ID + " text ,"
            + USER_NAME + " text ,"
            + USER_AVATAR + " text ,"
            + COMMENT_CONTENT + " text ,"
            + MOMENT_MSG_TYPE + " text ,"
            + CREATE_AT_TIME + " text"
            + " );";



    //添加信息（自己发出的不记录）
    public static void insertMsg(DynamicInfo.NewsBean dynamicInfo) {
        try {
            // Skips a notice whose userId equals the stored "userId" value. Any exception,
            // including one thrown while reading that value or the bean, is printed, and no row is
            // written.
            if (UserSPManager.getVlaueByKey("userId").equals(dynamicInfo.getUserId())) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put(MOMENT_ID, dynamicInfo.getMomentId());
            values.put(USER_ID, dynamicInfo.getUserId());
            values.put(USER_NAME, dynamicInfo.getName());
            values.put(USER_AVATAR, dynamicInfo.getAvatarUrl());
            values.put(COMMENT_CONTENT, dynamicInfo.getContent());
            values.put(MOMENT_MSG_TYPE, dynamicInfo.getMoment_msg_type());
            values.put(CREATE_AT_TIME, dynamicInfo.getCreatedAt());
            // No nullColumnHack is given. A getter that returns null stores SQL NULL in that
            // column.
            BaseDB.getDb().insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取未读消息数
    public static int getUnreadMsg() {
        Cursor c = null;
        int i = 0;
        try {
            c = BaseDB.getDb().query(TABLE_NAME, null, null, null, null, null, null);
            //判断是否存在
            if (c.moveToFirst()) {
                // Counts every row in the table. moveToFirst is false on an empty result, which
                // leaves 0, and a failed query also returns 0. With three stored notices, getCount
                // gives 3.
                i = c.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return i;
    }

    //获取所有消息数据
    public static List<DynamicInfo.NewsBean> getNewsBeanList() {
        List<DynamicInfo.NewsBean> list = new ArrayList<>();
        Cursor c = null;
        try {
            // No selection or sort order is passed, so every row comes back in whatever order
            // SQLite returns.
            c = BaseDB.getDb().query(TABLE_NAME, null, null, null, null, null, null); //查询数据
            if (c != null && c.getCount() > 0) {
                Map<String, Integer> map = new HashMap<>();   //使用map存放各列的索引
                boolean isF = true;    //是否为第一行

                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    if (isF) {
                        isF = false;  //只在第一行时记录各列索引
                        map.put(MOMENT_ID, c.getColumnIndex(MOMENT_ID));
                        map.put(USER_ID, c.getColumnIndex(USER_ID));
                        map.put(USER_NAME, c.getColumnIndex(USER_NAME));
                        map.put(USER_AVATAR, c.getColumnIndex(USER_AVATAR));
                        map.put(COMMENT_CONTENT, c.getColumnIndex(COMMENT_CONTENT));
                        map.put(CREATE_AT_TIME, c.getColumnIndex(CREATE_AT_TIME));
                        map.put(MOMENT_MSG_TYPE, c.getColumnIndex(MOMENT_MSG_TYPE));
                    }
                    //输出查询到的数据
                    DynamicInfo.NewsBean newsBean = new DynamicInfo.NewsBean();
                    newsBean.setMomentId(c.getString(map.get(MOMENT_ID)));
                    newsBean.setUserId(c.getString(map.get(USER_ID)));
                    newsBean.setName(c.getString(map.get(USER_NAME)));
                    newsBean.setAvatarUrl(c.getString(map.get(USER_AVATAR)));
                    newsBean.setContent(c.getString(map.get(COMMENT_CONTENT)));
                    newsBean.setCreatedAt(c.getString(map.get(CREATE_AT_TIME)));
                    newsBean.setMoment_msg_type(c.getString(map.get(MOMENT_MSG_TYPE)));
                    list.add(newsBean);
                }
            }
        } catch (Exception e) {
            // If reading fails partway, the beans built so far are still returned, so the list may
            // be partial. An empty table or a failed query gives an empty list, never null.
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return list;
    }

    //删除所有消息数据
    public static void clearMsg() {
        try {
            // A null whereClause deletes every row.
            BaseDB.getDb().delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
