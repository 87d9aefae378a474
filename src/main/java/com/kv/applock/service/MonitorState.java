package com.kv.applock.service;

/**
 * Monitor thread state: either watching for locked apps or having shown the password screen.
 */
enum MonitorState {
	MONITOR, // 监视状态
	INPUT_PASSWORD,// 已经弹出输入密码框
}
