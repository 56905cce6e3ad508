// Stand-in for the Baidu mobile statistics SDK's send strategies: only the one testAnd uses.
package com.baidu.mobstat;

public enum SendStrategyEnum {
	APP_START
}
