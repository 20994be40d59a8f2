/*
 * Supplies a fixed, built-in JSON settings document as a string. The JSON has a "common" section
 * of retry, timing and display values plus per-region host maps, then one section per verification
 * page. Each page section maps the region keys cn, va, sg and boe to hosts and page URLs, and
 * gives a height and width. Some regions hold empty strings instead of addresses.
 */
package com.bytedance.bdturing.setting

/**
 * As a Kotlin `object` implementing `() -> String`, it is a single shared instance that can be
 * passed anywhere a no-argument string supplier is expected.
 */
internal object DefaultConfigJsonProvider : () -> String {
    /**
     * Takes no input and reads no state, so every call returns the same content.
     */
    override fun invoke(): String {
        // `trimIndent` runs on each call and drops the blank first line after the opening quotes.
        // The opening `{` line has no indent, so the smallest common indent is zero and no leading
        // whitespace is removed from the other lines; the mixed tabs and spaces stay, which JSON
        // ignores.
        return """
{
	"common": {
		"period": 300000,
		"retry_count": 3,
		"retry_interval": 2000,
		"alpha": "0.5",
		"rgb": "000000",
		"skip_launch": 0,
		"use_jsb_request": 0,
        "use_native_report":0,
		"pre_create": 0,
		"request_encrypt": 0,
		"host": {
			"cn": "https://config-cn.example/",
			"va": "https://config-us.example/",
			"sg": "https://config-ap.example/",
            "boe":"https://config-test.example/"
		},
		"back_up_host": {
			"cn": "https://config-cn.example/",
			"va": "https://config-us-backup.example/",
			"sg": "https://config-ap-backup.example/",
            "boe":"https://config-test.example/"
		}
	},
	"self_unpunish": {
		"url": {
            "cn":"https://static-cn.example/unpunish/1.4.0/output/index.html",
            "va":"",
            "sg":"",
            "boe": "https://unblock-test.example/"
		},
		"host": {
            "cn":"https://risk-cn.example",
            "va":"",
            "sg":"",
            "boe": "https://risk-test.example/"
		},
        "height": 0,
		"width": 0
	},
	"qa": {
		"host": {
            "cn": "https://risk-cn.example",
			"va": "",
			"sg": "",
            "boe": "https://risk-test.example/"
		},
		"url": {
			"cn": "https://static-cn.example/qa/1.1.1/build/index.html",
			"va": "",
			"sg": "",
            "boe": "http://qa-test.example"
		},
		"height": 318,
		"width": 300
	},
	"sms": {
		"host": {
            "cn": "https://risk-cn.example",
			"va": "",
			"sg": "",
            "boe": "https://risk-test.example/"
		},
		"url": {
            "cn": "https://static-cn.example/mobile-original/1.8.5/build/index.html",
			"va": "",
			"sg": "",
            "boe": "https://mobile-test.example/"
		},
        "height": 0,
		"width": 0
	},
	"verify": {
		"host": {
            "cn":"https://verify-cn.example/",
            "sg":"https://verify-ap.example/",
            "va":"https://verify-us.example/",
            "boe": "https://verify-test.example/"
		},
		"back_up_host": {
            "cn":"https://verify-cn.example/",
            "sg":"https://verify-ap-backup.example/",
            "va":"https://verify-us-backup.example/",
            "boe": "https://verify-test.example/"
		},
		"url": {
            "cn":"https://static-cn.example/captcha/2.8.15/build/index.html",
            "sg":"https://static-intl.example/captcha/2.8.15/index.html",
            "va":"https://static-intl.example/captcha/2.8.15/index.html",
            "boe": "https://captcha-test.example/"
		},
        "captcha_cdn":{
            "sg": "https://static-intl.example/captcha/2.8.15/captcha.js",
            "va": "https://static-intl.example/captcha/2.8.15/captcha.js",
            "cn": "https://static-cn.example/captcha/2.8.15/build/captcha.js"
        },
		"height": 303,
		"width": 300
	}
}""".trimIndent()
    }
}
