// Stand-in for the EaseMob chat SDK message body base class.
package com.easemob.chat;

public abstract class MessageBody {
}
