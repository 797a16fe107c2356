// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary): the project only keeps a field of this type, always null.
package com.gyf.barlibrary;

public class ImmersionBar {
}
