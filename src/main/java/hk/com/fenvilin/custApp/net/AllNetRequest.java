/*
 * Service base URLs chosen by the build's NET index: getNet10 returns the NETP10 entry at
 * defaultNet. The endpoint strings below are built from it once, at class initialisation, so later
 * changes to defaultNet do not update them.
 */
package hk.com.fenvilin.custApp.net;

import hk.com.fenvilin.custApp.BuildConfig;

/**
 * 网络初始化定义
 *
 */
public class AllNetRequest {

	public static int defaultNet = BuildConfig.NET;
	public static final String NET10 = "https://language.example/CUSWEB/"
			+ "languageManage/getAlllanguage/";

	// 按 defaultNet 下标选择的服务地址
	static final String[] NETP10 = {
			"https://env0.example/CUSAPP/",
			"https://env1.example/CUSAPP/",
			"https://env2.example/CUSAPP/",
			"https://env3.example/CUSAPP/",
			"https://env4.example/CUSAPP/",
			"https://env5.example/CUSAPP/",
			"https://env6.example/CUSAPP/"
	};

	//保单签署
	public static String policySignConfim = getNet10() + "nativeInterface/policySignConfim";
	//发送验证码
	public static String sendPolicyCode = getNet10() + "nativeInterface/sendValidCode";
	//校验验证码
	public static String checkValidCode = getNet10() + "nativeInterface/checkValidCode";
	public static String downloadPdf =  getNet10() + "productImg/getFtPdf/";

	/**
	 * 获取域名
	 */
	public static String getNet10() {
		// defaultNet must be between 0 and 6; any other value throws
		// ArrayIndexOutOfBoundsException.
		return NETP10[defaultNet];
	}
}
