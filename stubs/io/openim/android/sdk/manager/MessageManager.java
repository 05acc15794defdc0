/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * MessageManager: creates messages, sends them (stored for sender and recipients, listeners of the
 * logged-in user fired), local inserts, history and clearing of a conversation.
 */
package io.openim.android.sdk.manager;

import io.openim.android.sdk.enums.MessageType;
import io.openim.android.sdk.internal.ImCore;
import io.openim.android.sdk.listener.OnAdvanceMsgListener;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnMsgSendCallback;
import io.openim.android.sdk.models.CustomElem;
import io.openim.android.sdk.models.FileElem;
import io.openim.android.sdk.models.Message;
import io.openim.android.sdk.models.OfflinePushInfo;
import io.openim.android.sdk.models.PictureElem;
import io.openim.android.sdk.models.PictureInfo;
import io.openim.android.sdk.models.SoundElem;
import io.openim.android.sdk.models.TextElem;
import io.openim.android.sdk.models.VideoElem;

import java.util.List;

public class MessageManager {

    public void setAdvancedMsgListener(OnAdvanceMsgListener listener) {
        ImCore.get().setMsgListener(listener);
    }

    public Message createTextMessage(String text) {
        Message m = ImCore.get().newMessage(MessageType.TEXT);
        TextElem e = new TextElem();
        e.setContent(text);
        m.setTextElem(e);
        return m;
    }

    public Message createImageMessageByURL(String sourcePath, PictureInfo sourcePicture,
                                           PictureInfo snapshotPicture, PictureInfo bigPicture) {
        Message m = ImCore.get().newMessage(MessageType.PICTURE);
        PictureElem e = new PictureElem();
        e.setSourcePath(sourcePath);
        ImCore core = ImCore.get();
        e.setSourcePicture(core.copy(sourcePicture));
        e.setSnapshotPicture(core.copy(snapshotPicture));
        e.setBigPicture(core.copy(bigPicture));
        m.setPictureElem(e);
        return m;
    }

    public Message createSoundMessageByURL(SoundElem soundElem) {
        Message m = ImCore.get().newMessage(MessageType.VOICE);
        m.setSoundElem(ImCore.get().copy(soundElem));
        return m;
    }

    public Message createVideoMessageByURL(VideoElem videoElem) {
        Message m = ImCore.get().newMessage(MessageType.VIDEO);
        m.setVideoElem(ImCore.get().copy(videoElem));
        return m;
    }

    public Message createFileMessageByURL(FileElem fileElem) {
        Message m = ImCore.get().newMessage(MessageType.FILE);
        m.setFileElem(ImCore.get().copy(fileElem));
        return m;
    }

    public Message createCustomMessage(String data, String extension, String description) {
        Message m = ImCore.get().newMessage(MessageType.CUSTOM);
        CustomElem e = new CustomElem();
        e.setData(data);
        e.setExtension(extension);
        e.setDescription(description);
        m.setCustomElem(e);
        return m;
    }

    /** Sends to recvID (one-to-one) or groupID (group); callback gets onProgress(100) then the sent copy. */
    public void sendMessage(OnMsgSendCallback callback, Message message, String recvID, String groupID,
                            OfflinePushInfo offlinePushInfo) {
        sendMessage(callback, message, recvID, groupID, offlinePushInfo, false);
    }

    /** As sendMessage; isOnlineOnly messages are not stored. */
    public void sendMessage(OnMsgSendCallback callback, Message message, String recvID, String groupID,
                            OfflinePushInfo offlinePushInfo, boolean isOnlineOnly) {
        ImCore.get().sendMessage(callback, message, recvID, groupID, offlinePushInfo, isOnlineOnly);
    }

    /** Same as sendMessage: media URLs are already in the message, nothing is uploaded. */
    public void sendMessageNotOss(OnMsgSendCallback callback, Message message, String recvID, String groupID,
                                  OfflinePushInfo offlinePushInfo) {
        sendMessage(callback, message, recvID, groupID, offlinePushInfo, false);
    }

    public void sendMessageNotOss(OnMsgSendCallback callback, Message message, String recvID, String groupID,
                                  OfflinePushInfo offlinePushInfo, boolean isOnlineOnly) {
        sendMessage(callback, message, recvID, groupID, offlinePushInfo, isOnlineOnly);
    }

    /** Stores message only in the logged-in user's local store; callback gets its clientMsgID. */
    public void insertSingleMessageToLocalStorage(OnBase<String> callback, Message message, String recvID,
                                                  String sendID) {
        ImCore.get().insertSingleMessageToLocalStorage(callback, message, recvID, sendID);
    }

    /** Up to count messages before startMsg (the newest when null), oldest first. */
    public void getHistoryMessageList(OnBase<List<Message>> callback, String conversationID, Message startMsg,
                                      int count) {
        ImCore.get().getHistoryMessageList(callback, conversationID, startMsg, count);
    }

    public void deleteMessage(OnBase<String> callback, String conversationID, String clientMsgID) {
        ImCore.get().deleteMessage(callback, conversationID, clientMsgID);
    }

    /** Deletes every message of the conversation for the logged-in user; the conversation stays. */
    public void clearConversationAndDeleteAllMsg(String conversationID, OnBase<String> callback) {
        ImCore.get().clearConversationAndDeleteAllMsg(conversationID, callback);
    }
}
