package org.cocos2dx.lib;

/**
 * Stand-in for the cocos2d-x engine's Lua bridge: prints each call that would reach the script.
 */
public class Cocos2dxLuaJavaBridge {

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        System.out.println("[lua] " + luaFunctionName + "(" + value + ")");
        return 0;
    }
}
