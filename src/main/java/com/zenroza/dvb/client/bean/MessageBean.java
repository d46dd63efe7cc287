/*
 * Parcelable message whose wire layout is chosen by its own flags bitmask and type. A fixed header
 * (type, flags, id, tag, text, label, detail) is always present. Each flag bit then adds a group
 * of fields, some only for certain types, and a sequence int always closes the common part,
 * followed by a ProgramBean for type 2006. writeToParcel and readFromParcel run the same tests in
 * the same order, so a change to the layout must be made in both. Fields whose bit is clear are
 * not sent and stay at their defaults on the receiving side.
 */
package com.zenroza.dvb.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 像java层抛出的消息实体类
 *
 */
public class MessageBean implements Parcelable {
    public String extraText;
    public int extraCount;
    public int flags;
    public int id;
    public int param1;
    public int param2;
    public int param3;
    public int param4;
    public int priority;
    /**
     * A bean built with the no-arg constructor starts at -1, while a parceled bean always carries
     * the value its sender wrote.
     */
    public int sequence = -1;
    public int status;
    public String tag;
    public String text;
    public int timeout;
    public String title;
    public int type;
    public int value1;
    public int value2;
    public int value3;
    public int value4;

    public int channelId;
    public String summary;
    public String label;
    public String detail;
    public String keyword;
    public String message;
    public int subType;
    public int valueA;
    public int valueB;
    public int valueC;
    public ProgramBean program;


    public String subtitle;

    public ProgramBean getProgram() {
        return program;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public MessageBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * type and flags are read first because every later branch tests them. For example, flags 0x3
     * with type 0 reads the header, value1 and value2, then sequence.
     */
    public void readFromParcel(Parcel in) {
        this.type = in.readInt();
        this.flags = in.readInt();
        this.id = in.readInt();
        this.tag = in.readString();
        this.text = in.readString();
        this.label = in.readString();
        this.detail = in.readString();
        if ((flags & 0x1) != 0) {
            value1 = in.readInt();
        }
        if ((flags & 0x2) != 0) {
            value2 = in.readInt();
        }
        if ((flags & 0x4) != 0) {
            value3 = in.readInt();
        }
        // Bit 0x40 is read before bits 0x8 and 0x20, so the layout follows this read order, not
        // the numeric order of the bits.
        if ((flags & 0x40) != 0) {
            value4 = in.readInt();
        }
        if ((flags & 0x8) != 0) {
            keyword = in.readString();
        }

        if ((flags & 0x20) != 0) {
            extraCount = in.readInt();
        }
        // The 0x10 payload depends on the message type
        if ((flags & 0x10) != 0 && type == 10) {
            param1 = in.readInt();
            param2 = in.readInt();
            param3 = in.readInt();
            param4 = in.readInt();
            message = in.readString();
            valueA = in.readInt();
            valueB = in.readInt();
            valueC = in.readInt();
        } else if ((flags & 0x10) != 0 && type == 56) {
            param2 = in.readInt();
        } else if ((flags & 0x10) != 0 && type == 12) {
            extraText = in.readString();
        } else if ((flags & 0x10) != 0 && type == 28) {
            param1 = in.readInt();
            extraText = in.readString();
        } else if ((flags & 0x10) != 0 && type == 42) {
            param3 = in.readInt();
        }
        if ((flags & 0x80) != 0) {
            timeout = in.readInt();
        }
        if ((flags & 0x200) != 0) {
            priority = in.readInt();
        }
        if ((flags & 0x100) != 0) {
            this.channelId = in.readInt();
            this.subType = in.readInt();
            this.title = in.readString();
            this.subtitle = in.readString();
            this.summary = in.readString();
        }
        // Bit 0x400 counts only for types 36 and 37. For any other type, status is neither written
        // nor read.
        if ((flags & 0x400) != 0 &&
                (type == 36
                        || type == 37)) {
            status = in.readInt();
        }
        // Read whatever the flags are, after all flagged groups.
        this.sequence = in.readInt();
        if (type == 2006) {
            // The ProgramBean is read in place from the same parcel, in its own layout, directly
            // after sequence.
            program = new ProgramBean(in);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable flags arrive as flags1 so that flags in the body refers to the field bitmask.
     * flags1 is only passed on to the ProgramBean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags1) {
        dest.writeInt(type);
        dest.writeInt(flags);
        dest.writeInt(id);
        dest.writeString(tag);
        dest.writeString(text);
        dest.writeString(label);
        dest.writeString(detail);
        if ((flags & 0x1) != 0) {
            dest.writeInt(value1);
        }
        if ((flags & 0x2) != 0) {
            dest.writeInt(value2);
        }
        if ((flags & 0x4) != 0) {
            dest.writeInt(value3);
        }
        if ((flags & 0x40) != 0) {
            dest.writeInt(value4);
        }
        if ((flags & 0x8) != 0) {
            dest.writeString(keyword);
        }
        if ((flags & 0x20) != 0) {
            dest.writeInt(extraCount);
        }
        // The 0x10 payload depends on the message type
        if ((flags & 0x10) != 0 && type == 10) {
            dest.writeInt(param1);
            dest.writeInt(param2);
            dest.writeInt(param3);
            dest.writeInt(param4);
            dest.writeString(message);
            dest.writeInt(valueA);
            dest.writeInt(valueB);
            dest.writeInt(valueC);
        } else if ((flags & 0x10) != 0 && type == 56) {
            dest.writeInt(param2);
        } else if ((flags & 0x10) != 0 && type == 12) {
            dest.writeString(extraText);
        } else if ((flags & 0x10) != 0 && type == 28) {
            dest.writeInt(param1);
            dest.writeString(extraText);
        } else if ((flags & 0x10) != 0 && type == 42) {
            dest.writeInt(param3);
        }
        if ((flags & 0x80) != 0) {
            dest.writeInt(timeout);
        }
        if ((flags & 0x200) != 0) {
            dest.writeInt(priority);
        }
        if ((flags & 0x100) != 0) {
            dest.writeInt(channelId);
            dest.writeInt(subType);
            dest.writeString(title);
            dest.writeString(subtitle);
            dest.writeString(summary);
        }
        if ((flags & 0x400) != 0 &&
                (type == 36
                        || type == 37)) {
            dest.writeInt(status);
        }
        dest.writeInt(sequence);
        // A type-2006 message needs program set, because its writeToParcel is called directly.
        if (type == 2006) {
            program.writeToParcel(dest,flags1);
        }

    }

    public String getText() {
        return text;
    }

    /**
     * flags starts at 0, so until bits are set only the header and sequence are written.
     */
    public MessageBean(){

    }


    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            return new MessageBean(source);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };



}
