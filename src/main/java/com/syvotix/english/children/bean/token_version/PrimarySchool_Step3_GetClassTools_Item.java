/*
 * Pairs an int ClassTools code with its display name ClassToolsName for one selectable item, and
 * toString prints both in a compact brace form such as {ClassTools=2, ClassToolsName='name'}.
 */
package com.syvotix.english.children.bean.token_version;

public class PrimarySchool_Step3_GetClassTools_Item {

    private int ClassTools;
    private String ClassToolsName;

    public int getClassTools() {
        return ClassTools;
    }

    public void setClassTools(int classTools) {
        ClassTools = classTools;
    }

    public String getClassToolsName() {
        return ClassToolsName;
    }

    public void setClassToolsName(String classToolsName) {
        ClassToolsName = classToolsName;
    }

    @Override
    public String toString() {
        return "{" +
                "ClassTools=" + ClassTools +
                ", ClassToolsName='" + ClassToolsName + '\'' +
                '}';
    }
}
