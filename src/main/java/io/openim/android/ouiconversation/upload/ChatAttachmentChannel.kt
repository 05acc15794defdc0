package io.openim.android.ouiconversation.upload

/** How a picked attachment is sent: as an image, a video, a voice/audio file or a plain file. */
enum class ChatAttachmentChannel { IMAGE, VIDEO, AUDIO, FILE }
