/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * A chat message as the in-process IM stores and returns it (copies, never shared).
 */

package io.openim.android.sdk.models;

public class Message {
    private String clientMsgID;
    private String serverMsgID;
    private long createTime;
    private long sendTime;
    private int sessionType;
    private String sendID;
    private String recvID;
    private int msgFrom;
    private int contentType;
    private int senderPlatformID;
    private String senderNickname;
    private String senderFaceUrl;
    private String groupID;
    private long seq;
    private boolean isRead;
    private int status;
    private OfflinePushInfo offlinePush;
    private String ex;
    private String localEx;
    private TextElem textElem;
    private PictureElem pictureElem;
    private SoundElem soundElem;
    private VideoElem videoElem;
    private FileElem fileElem;
    private CustomElem customElem;
    private QuoteElem quoteElem;
    private AtTextElem atTextElem;
    private NotificationElem notificationElem;

    public Message() {
    }

    public String getClientMsgID() {
        return clientMsgID;
    }

    public void setClientMsgID(String v) {
        this.clientMsgID = v;
    }

    public String getServerMsgID() {
        return serverMsgID;
    }

    public void setServerMsgID(String v) {
        this.serverMsgID = v;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long v) {
        this.createTime = v;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long v) {
        this.sendTime = v;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int v) {
        this.sessionType = v;
    }

    public String getSendID() {
        return sendID;
    }

    public void setSendID(String v) {
        this.sendID = v;
    }

    public String getRecvID() {
        return recvID;
    }

    public void setRecvID(String v) {
        this.recvID = v;
    }

    public int getMsgFrom() {
        return msgFrom;
    }

    public void setMsgFrom(int v) {
        this.msgFrom = v;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int v) {
        this.contentType = v;
    }

    public int getSenderPlatformID() {
        return senderPlatformID;
    }

    public void setSenderPlatformID(int v) {
        this.senderPlatformID = v;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public void setSenderNickname(String v) {
        this.senderNickname = v;
    }

    public String getSenderFaceUrl() {
        return senderFaceUrl;
    }

    public void setSenderFaceUrl(String v) {
        this.senderFaceUrl = v;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String v) {
        this.groupID = v;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long v) {
        this.seq = v;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean v) {
        this.isRead = v;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int v) {
        this.status = v;
    }

    public OfflinePushInfo getOfflinePush() {
        return offlinePush;
    }

    public void setOfflinePush(OfflinePushInfo v) {
        this.offlinePush = v;
    }

    public String getEx() {
        return ex;
    }

    public void setEx(String v) {
        this.ex = v;
    }

    public String getLocalEx() {
        return localEx;
    }

    public void setLocalEx(String v) {
        this.localEx = v;
    }

    public TextElem getTextElem() {
        return textElem;
    }

    public void setTextElem(TextElem v) {
        this.textElem = v;
    }

    public PictureElem getPictureElem() {
        return pictureElem;
    }

    public void setPictureElem(PictureElem v) {
        this.pictureElem = v;
    }

    public SoundElem getSoundElem() {
        return soundElem;
    }

    public void setSoundElem(SoundElem v) {
        this.soundElem = v;
    }

    public VideoElem getVideoElem() {
        return videoElem;
    }

    public void setVideoElem(VideoElem v) {
        this.videoElem = v;
    }

    public FileElem getFileElem() {
        return fileElem;
    }

    public void setFileElem(FileElem v) {
        this.fileElem = v;
    }

    public CustomElem getCustomElem() {
        return customElem;
    }

    public void setCustomElem(CustomElem v) {
        this.customElem = v;
    }

    public QuoteElem getQuoteElem() {
        return quoteElem;
    }

    public void setQuoteElem(QuoteElem v) {
        this.quoteElem = v;
    }

    public AtTextElem getAtTextElem() {
        return atTextElem;
    }

    public void setAtTextElem(AtTextElem v) {
        this.atTextElem = v;
    }

    public NotificationElem getNotificationElem() {
        return notificationElem;
    }

    public void setNotificationElem(NotificationElem v) {
        this.notificationElem = v;
    }

}
