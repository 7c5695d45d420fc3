/*
 * Process-wide singleton holding the login flag, the current MemberEntity and a lazily built
 * DatabaseHelper. The entity is mirrored into preferences through SPUtil, one key per declared
 * MemberEntity field read by reflection, so getMemberEntity can rebuild it once the in-memory copy
 * is gone. login and loginout set the flag and pass through setMemberEntity, which updates both
 * copies; the flag itself is kept only in memory.
 */
package com.gl365.android.member.cache;

import android.util.Log;

import com.gl365.android.member.GLApplication;
import com.gl365.android.member.db.DatabaseHelper;
import com.gl365.android.member.entity.MemberEntity;
import com.gl365.android.member.util.SPUtil;

import java.lang.reflect.Field;

public class MemberSession {

    private boolean isLogin;
    private MemberEntity entity;

    private DatabaseHelper databaseHelper;

    private static MemberSession session;

    private MemberSession() {}

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static MemberSession getSession() {
        if(session == null) {
            session = new MemberSession();
        }
        return session;
    }

    /**
     * 设置用户信息
     *
     * @param entity
     */
    public void setMemberEntity(MemberEntity entity) {
        this.entity = entity;
        setLocalMemberEntity(entity);
    }

    /**
     * 获取当前用户信息
     *
     * @return
     */
    public MemberEntity getMemberEntity() {
        // A missing entity is rebuilt from preferences, which always yields a new object, so this
        // never returns null, even right after loginout.
        if (entity == null) {
            entity = getLocalMemberEntity();
        }

        return entity;
    }

    /**
     * 用户是否登录
     *
     * @return
     */
    public boolean isLogin() {
        return isLogin;
    }

    /**
     * 登陆
     *
     * @param entity 登陆成功时的用户实体
     */
    public void login(MemberEntity entity) {
        Log.i(this.getClass().getName(), "JPush-->" + entity.getUser_id());

        isLogin = true;

        setMemberEntity(entity);
    }

    /**
     * 登出
     */
    public void loginout() {
        isLogin = false;

        setMemberEntity(null);

    }

    /**
     * 保存用户信息到本地配置文件
     */
    private void setLocalMemberEntity(MemberEntity entity) {
        Class<?> clazz = MemberEntity.class;

        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            f.setAccessible(true);
            try {
                // For a null entity each key is overwritten with an empty string rather than
                // removed.
                SPUtil.put(GLApplication.getInstance(), f.getName(), entity != null ? f.get(entity) : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从本地配置文件中获取用户信息
     *
     * @return
     */
    private MemberEntity getLocalMemberEntity() {
        MemberEntity memberEntity = new MemberEntity();
        Class<?> clazz = MemberEntity.class;

        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            f.setAccessible(true);
            // Values are read back as Strings and assigned directly; a field of another type makes
            // set throw, which is caught and printed, leaving that field at its default.
            String temp = (String) SPUtil.get(GLApplication.getInstance(), f.getName(), "");
            try {
                f.set(memberEntity, temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return memberEntity;
    }
    public DatabaseHelper getDatabaseHelper() {
        // Built on first use with the app's files directory plus a trailing slash; the
        // DatabaseHelper constructor opens the file straight away.
        if(databaseHelper == null) {
            Log.e("wwwwww", DatabaseHelper.DB_NAME);
            databaseHelper = new DatabaseHelper(GLApplication.getInstance(), GLApplication.getInstance().getFilesDir().getAbsolutePath() + "/");
        }
        return databaseHelper;
    }

    /**
     * Passing null makes the next getDatabaseHelper call build a fresh helper.
     */
    public void setDatabaseHelper(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

}
