/*
 * Abstract base for the instant-messaging back end, chosen at run time. createInstance reads a
 * class name from the im_agent_class string resource, instantiates it by reflection, and falls
 * back to DefaultIMAgent when the name is empty or any step fails. getInstance then returns that
 * one static instance. The constructor registers every instance with the application and activity
 * listener registries, so a subclass receives lifecycle events by overriding the empty handlers at
 * the end. Required operations are abstract; optional ones have empty bodies or return null or an
 * empty string, so a back end overrides only what it supports.
 */
package com.lannorio.im;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class IMAgent implements ApplicationListener, ActivityListener {

    /**
     * Static, so isUseDefault gives the same answer on any instance. Only the fallback in
     * createInstance sets it to true, and nothing here resets it to false.
     */
    private static boolean useDefault = false;
    /**
     * Single agent for the whole process; assigned only in createInstance and read by getInstance.
     */
    private static IMAgent instance = null;

    /** Create IM transceiver instance */
    public static IMAgent createInstance(Context ctx) {
        // Assertions are off unless the runtime enables them. A repeated call then replaces the
        // instance when a configured class loads, or returns the existing one when the name is
        // empty.
        assert instance == null;
        try {
            String ClassName = ctx.getString(R.string.im_agent_class);
            // An empty name skips reflection and leads straight to the default agent below.
            if (ClassName.length() > 0) {
                // The named class needs a public no-argument constructor. A missing class, a
                // failing constructor or a class that is not an IMAgent throws, is caught and
                // logged below, and leaves instance null.
                Class<?> klass = Class.forName(ClassName);
                Logger.i("IMAgent", "Create the IMAgent:" + ClassName);
                instance = (IMAgent) klass.newInstance();
            }
        } catch (Exception e) {
            Logger.e("IMAgent", "Create IM agent failed.", e);
        }

        // Instance is null here when the name was empty or any step above threw. After this block,
        // getInstance no longer returns null.
        if (instance == null) {
            Logger.i("IMAgent", "Create default IMAgent.");
            instance = new DefaultIMAgent();
            useDefault = true;
        }
        return instance;
    }

    /** Get IM transceiver instance */
    public static IMAgent getInstance() {
        // Without assertions, this returns null if createInstance has not run yet.
        assert instance != null;
        return instance;
    }

    /**
     * Registration happens in the superclass constructor, before subclass field initializers run.
     * Any callback arriving during construction therefore sees the subclass fields at their
     * default values.
     */
    public IMAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * Undoes the constructor's registration only when the garbage collector finalizes the object.
     * That cannot happen while the static instance field still references it.
     */
    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    /**
     * Get the IM SDK name.
     */
    public abstract String getSDKName();

    public abstract void setWCDBEnabled(boolean enabled);

    public abstract void setDebug(boolean status);

    /**
     * Optional hooks like this one have empty bodies here. On a back end that does not override
     * them, the call is ignored and any listener passed in is never invoked.
     */
    public void initialize(String initParam){}

    public void setTokenExpiredListener(TokenExpiredListener listener){}

    /**
     * register the global message listener.
     */
    public abstract void setGlobalMessageListener(final MessageListener listener);

    /**
     * register the message listener with specify conversationId.
     */
    public void registerConversationMessageListener(String conversationId, final MessageListener listener){}

    /**
     * unregister the message listener with specify conversationId.
     */
    public void unregisterConversationMessageListener(String conversationId){}

    /**
     * login with the given user id.
     */
    public abstract void login(String userId, final LoginListener loginListener);

    /**
     * login out of login user.
     */
    public abstract void logout(final LogoutListener listener);

    /**
     * is user logged in.
     */
    public abstract boolean isConnected();

    /**
     * set user token.
     */
    public void setNewToken(String token){}

    /**
     * set user info.
     */
    public void setConfig(String nickName){}

    /**
     * set user info.
     */
    public void setConfig(String nickName, String avatarUrl, boolean isEnabled){}

    /**
     * get the conversation list, fetch from server every time when isFetchServer is true.
     */
    public abstract String getConversationList(boolean isFetchServer);

    /**
     * get the number of user conversation.
     */
    public abstract int getConversationCount();

    /**
     * get the messages of target conversation.
     * @param conversationId the target conversationId
     */
    public abstract String getConversationMessageList(String conversationId);

    /**
     * send message to target user.
     */
    public abstract void sendTextMessage(String rawMessage, final CommonListener commonListener);

    public void sendTextMessageToBroad(String content, final CommonListener listener){

    }

    public void startReceiveBroadcastMessage(String s, final CommonListener listener){

    }

    public void stopReceiveBroadcastMessage(String s, final CommonListener listener){

    }

    public void setBroadcastReceiveInterval(long interval){

    }

    /**
     * send message to target group.
     */
    public void sendGroupTextMessage(String rawMessage, final CommonListener listener){

    }

    /**
     * send message to target room.
     */
    public void sendRoomTextMessage(String rawMessage, final CommonListener listener){

    }

    /**
     * mark the target conversation read.
     */
    public void markRead(String conversationId) {
    }

    /**
     * Get the private session by user of conversationId.
     */
    public String getConversation(String conversationId) {
        // Returns null, while the other optional string getters return an empty string, so callers
        // of the defaults must handle both.
        return null;
    }

    public void getConversationAsync(String conversationId, IMOperationListener listener){}

    public void createConversation(String conversationId, String info, final ConversationListener l){}

    public void deleteConversation(String sb, boolean isEnabled, final IMOperationListener l){}

    public void setConversationListListener(final ConversationListListener listener){}

    public void leaveConversation(String sb, final ConversationListener l){}

    public String getConversationInfo(String s){
        return "";
    }

    public void getMessageFromBroad(String s, final IMOperationListener listener){

    }

    public void modifyUsersBlockListByConversation(String s, final RequestListener l){

    }

    public void fetchBlockListUsersInInboxByConversation(String s, final RequestListener l){

    }

    public void fetchUserBlockStatusInInboxByConversation(String s, final RequestListener l){

    }

    public void openDebug(){

    }

    public void closeDebug(){

    }

    public void getConversationMembers(String s, final IMOperationListener listener){

    }

    public void updateConversation(String s, final ConversationListener l){

    }

    public void setFetchLightMember(boolean enable){

    }

    public void addMembers(String sb, String members, final RequestListener l){

    }

    public void removeMembers(String sb, String members, final RequestListener l){

    }

    public String getPrivateConversation(String memberId, int type){
        return "";
    }

    public void setConversationMute(String conversationId, boolean mute, final ConversationListener l){

    }

    public String getGroupConversation(String name, String members, int operateType){
        return "";
    }

    public void modifyUsersBlockList(int operateType, String members, boolean needNotify, final RequestListener l){

    }

    public String getRoomConversation(String conversationId, String uniqueId, int operateType){
        return "";
    }

    public void setMemberRole(String s, long memberId, int memberType, final ConversationListener l){

    }

    public void conversationLoadNewer(String messageId){

    }

    public void conversationLoadOlder(String messageId){

    }

    public void setConversationName(String conversationId, String name, String desc, final ConversationListener l){

    }

    public void enterChatRoom(String conversationId, final MessageListener listener){

    }

    public void exitChatRoom(String conversationId){

    }

    public String getAllGroups(){
        return "";
    }

    public String getAllRooms(){
        return "";
    }

//========================================
// Activity event interfaces
//========================================

    @Override
    public void onStart() {
    }

    /**
     * These lifecycle handlers do nothing by default. They are reached through the registration
     * made in the constructor.
     */
    @Override
    public void onRestart() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

//========================================
// Application event interfaces
//========================================
    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void onTerminate(Application application) {
    }

    @Override
    public void onLowMemory(Application application) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }
}
