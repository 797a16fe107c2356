package com.syvotix.english.children.bean.token_version;

/**
 * The app reads nothing from this body; only the BaseBean envelope is checked.
 */
public class GetOpenClassListByChildEnglish_New {

}
