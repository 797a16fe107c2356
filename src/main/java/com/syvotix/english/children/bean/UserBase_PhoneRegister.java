/*
 * Declares no members, so an instance carries no data beyond its type.
 */
package com.syvotix.english.children.bean;

public class UserBase_PhoneRegister
{

}
