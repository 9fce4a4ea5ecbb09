/*
 * Builds ShareSDK share parameters for QQ, WeChat chat, QZone, WeChat Moments and Sina Weibo, and
 * starts the share. Each platform has a short overload that passes a null callback to the full
 * method. The full method fills a fresh Platform.ShareParams from its arguments, gets the platform
 * from ShareSDK, attaches a listener, then calls share. The listener logs, shows a short toast and
 * forwards success, error or cancel to the optional ShareCallback. Which fields are set depends on
 * whether a link URL is given and on the image string's prefix: "http" is sent as a remote URL,
 * and "file" is sent as a local path with the scheme removed.
 */
package com.ixnotix.sourceproducingpass.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixnotix.httpmodule.http.NetCenter;
import com.ixnotix.supports.utils.ToastUtil;

import java.util.HashMap;

public class ShareUtils {

	/**
	 * Without a callback, the caller learns the outcome only through the toast.
	 */
	public static void shareQQ(String title, String content, String titleUrl, String site, String imgUrl) {
		shareQQ(title, content, titleUrl, site, imgUrl, null);
	}

	/**
	 * An empty titleUrl gives an image-only share. A non-empty titleUrl gives a link card with a
	 * title, text, site name and the app's base URL as the site URL.
	 */
	public static void shareQQ(final String title, String content, final String titleUrl, String site, final String imgUrl, final ShareCallback callback) {
		Platform.ShareParams sp = new Platform.ShareParams();
		if (TextUtils.isEmpty(titleUrl)) {
			// An imgUrl with neither prefix sets no image on this branch.
			if (imgUrl.startsWith("http")) {
				sp.setImageUrl(imgUrl);
			} else if (imgUrl.startsWith("file")) {
				sp.setImagePath(imgUrl.replaceAll("file://", ""));
			}
		} else {
			sp.setTitle(title);
			sp.setTitleUrl(titleUrl);
			sp.setText(content);
			sp.setSite(site);
			// The site URL is always NetCenter.BASE_URL here, not the titleUrl that was passed in.
			sp.setSiteUrl(NetCenter.BASE_URL);
			// An all-digit imgUrl is skipped as an image, and so are null and "".
			if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isDigitsOnly(imgUrl)) {
				sp.setImageUrl(imgUrl);
			}
		}

		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		// The listener is set before share so that the outcome of this request reaches this call's
		// callback.
		qq.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				Log.i("TAG", "shareQQ onComplete");
				ToastUtil.showShortToast("分享成功");
				if (callback != null) {
					callback.shareSucc();
				}
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				Log.i("TAG", "shareQQ onError:" + throwable.toString());
				ToastUtil.showShortToast("分享失败");
				if(callback != null) {
					callback.shareFail();
				}
			}

			@Override
			public void onCancel(Platform platform, int i) {
				Log.i("TAG", "shareQQ onCancel:");
				ToastUtil.showShortToast("分享取消");
				if(callback != null) {
					callback.shareCancel();
				}
			}
		});
		qq.share(sp);
	}


	public static void shareWechat(String title, String content, String url, String imgurl) {
		shareWechat(title, content, url, imgurl, null);
	}


	/**
	 * There are three cases: no url and no content gives an image share; no url with content gives
	 * a text share; a url gives a webpage share with an optional thumbnail.
	 */
	public static void shareWechat(String title, String content, String url, String imgUrl, final ShareCallback callback) {
		Platform.ShareParams wechat = new Platform.ShareParams();
		if (TextUtils.isEmpty(url)) {
			if (TextUtils.isEmpty(content)) {
				wechat.setTitle(title);
				if (imgUrl.startsWith("http")) {
					wechat.setImageUrl(imgUrl);
				} else if (imgUrl.startsWith("file")) {
					wechat.setImagePath(imgUrl.replace("file://", ""));
				} else {
					// The text after the first comma is Base64-decoded and then decoded to a
					// Bitmap, so "data:image/png;base64,XXXX" decodes "XXXX".
					byte[] decodedString = Base64.decode(imgUrl.split(",")[1], Base64.DEFAULT);
					Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
					wechat.setImageData(decodedByte);
				}
				wechat.setShareType(Platform.SHARE_IMAGE);
			} else {
				wechat.setTitle(title);
				wechat.setText(content);
				wechat.setShareType(Platform.SHARE_TEXT);
			}
		} else {
			wechat.setTitle(title);
			wechat.setText(content);
			wechat.setUrl(url);

			// In webpage mode, imgUrl is passed only as a remote URL, with no file or data-URI
			// handling.
			if (!TextUtils.isEmpty(imgUrl)) {
				wechat.setImageUrl(imgUrl);
			}
			wechat.setShareType(Platform.SHARE_WEBPAGE);
		}

		Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
		weixin.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				Log.i("TAG", "wechat onComplete");
				ToastUtil.showShortToast("分享成功");
				if (callback != null) {
					callback.shareSucc();
				}
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				Log.i("TAG", "wechat onError:" + throwable.toString());
				ToastUtil.showShortToast("分享失败");
				if (callback != null) {
					callback.shareFail();
				}
			}

			@Override
			public void onCancel(Platform platform, int i) {
				Log.i("TAG", "wechat onCancel:");
				ToastUtil.showShortToast("分享取消");

				if (callback != null) {
					callback.shareCancel();
				}
			}
		});
		weixin.share(wechat);
	}


	public static void shareQZone(String title, String site, String text, String imgUrl, String url) {
		shareQZone(title, site, text, imgUrl, url, null);
	}


	/**
	 * Without a url, the image and the text are set independently. With a url, a titled link share
	 * is built that also uses the url as the share URL and site URL.
	 */
	public static void shareQZone(String title, String site, String text, String imgUrl, String url, final ShareCallback callback) {
		Platform.ShareParams qzParam = new Platform.ShareParams();
		if (TextUtils.isEmpty(url)) {
			if (!TextUtils.isEmpty(imgUrl)) {
				if (imgUrl.startsWith("http")) {
					// For a remote image, the same string goes to both the image path and the
					// image URL.
					qzParam.setImagePath(imgUrl);
					qzParam.setImageUrl(imgUrl);
				} else if (imgUrl.startsWith("file")) {
					qzParam.setImagePath(imgUrl.replace("file://", ""));
					qzParam.setImageUrl(imgUrl.replace("file://", ""));
				}

			}

			if (!TextUtils.isEmpty(text)) {
				qzParam.setText(text);
				// On this branch the site name comes from title, not site, and the site URL gets
				// the url value, which is null or empty here.
				qzParam.setSite(title);
				qzParam.setSiteUrl(url);
			}
		} else {
			qzParam.setTitle(title);
			qzParam.setTitleUrl(url); // 标题的超链接
			qzParam.setText(text);
			qzParam.setUrl(url);
			// 设置图片
			if (!TextUtils.isEmpty(imgUrl)) {
				if (imgUrl.startsWith("http")) {
					qzParam.setImagePath(imgUrl);
					qzParam.setImageUrl(imgUrl);
				} else if (imgUrl.startsWith("file")) {
					qzParam.setImagePath(imgUrl.replace("file://", ""));
					qzParam.setImageUrl(imgUrl.replace("file://", ""));
				}
			}

			// The site name comes from the site argument only on the link branch.
			qzParam.setSite(site);
			qzParam.setSiteUrl(url);
		}
		// The listener and outcome handling match the other platforms, but the log tag reads
		// "shareFri".
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				Log.i("TAG", "shareFri onComplete");
				ToastUtil.showShortToast("分享成功");

				if (callback != null)
					callback.shareSucc();
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				Log.i("TAG", "shareFri onError:" + throwable.toString());
				ToastUtil.showShortToast("分享失败");

				if (callback != null)
					callback.shareFail();
			}

			@Override
			public void onCancel(Platform platform, int i) {
				Log.i("TAG", "shareFri onCancel:");
				ToastUtil.showShortToast("分享取消");

				if (callback != null)
					callback.shareCancel();
			}
		});

		qzone.share(qzParam);
	}

	public static void shareFri(String title, String content, String url, String imgUrl) {
		shareFri(title, content, url, imgUrl, null);
	}


	/**
	 * This follows the same three-way choice as shareWechat, with image, text or webpage decided
	 * by url and content, but it targets WeChat Moments.
	 */
	public static void shareFri(String title, String content, String url, String imageUrl, final ShareCallback callback) {

		Platform.ShareParams wechatMoments = new Platform.ShareParams();
		if (TextUtils.isEmpty(url)) {
			if (TextUtils.isEmpty(content)) {
				wechatMoments.setTitle(title);
				if (imageUrl.startsWith("http")) {
					wechatMoments.setImageUrl(imageUrl);
				} else if (imageUrl.startsWith("file")) {
					wechatMoments.setImagePath(imageUrl.replace("file://", ""));
				} else {
					// The part after the first comma of a data URI is Base64-decoded into a
					// Bitmap, as in shareWechat.
					byte[] decodedString = Base64.decode(imageUrl.split(",")[1], Base64.DEFAULT);
					Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
					wechatMoments.setImageData(decodedByte);
				}
				wechatMoments.setShareType(Platform.SHARE_IMAGE);
			} else {
				wechatMoments.setTitle(title);
				wechatMoments.setText(content);
				wechatMoments.setShareType(Platform.SHARE_TEXT);
			}
		} else {
			wechatMoments.setTitle(title);
			wechatMoments.setText(content);
			wechatMoments.setUrl(url);

			if (!TextUtils.isEmpty(imageUrl)) {
				wechatMoments.setImageUrl(imageUrl);
			}
			// The thumbnail is optional, and the share type is webpage whenever a url is present.
			wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
		}

		Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
		weixin.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				Log.i("TAG", "shareFri onComplete");
				ToastUtil.showShortToast("分享成功");

				if (callback != null) {
					callback.shareSucc();
				}
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				Log.i("TAG", "shareFri onError:" + throwable.toString());
				ToastUtil.showShortToast("分享失败");
				if (callback != null) {
					callback.shareFail();
				}
			}

			@Override
			public void onCancel(Platform platform, int i) {
				Log.i("TAG", "shareFri onCancel:");
				ToastUtil.showShortToast("分享取消");

				if (callback != null) {
					callback.shareCancel();
				}
			}
		});
		weixin.share(wechatMoments);
	}

	public static void shareWeibo(final String title, final String contentText, String url, String imageUrl) {
		shareWeibo(title, contentText, url, imageUrl, null);
	}

	public static void shareWeibo(final String title, final String contentText, String url, String imageUrl, final ShareCallback callback) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(contentText + url);

		// Weibo has no link or image-only mode. The image is optional, and each prefix selects how
		// it is attached.
		if (!TextUtils.isEmpty(imageUrl)) {
			if (imageUrl.startsWith("http")) {
				sp.setImageUrl(imageUrl);
			} else if (imageUrl.startsWith("file")) {
				sp.setImagePath(imageUrl.replace("file://", ""));
			} else if (imageUrl.startsWith("data:image")) {
				byte[] decodedString = Base64.decode(imageUrl.split(",")[1], Base64.DEFAULT);
				Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
				sp.setImageData(decodedByte);
			}
		}

		final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				Log.i("TAG", "shareWeibo onComplete");
				ToastUtil.showShortToast("分享成功");
				if (callback != null) {
					callback.shareSucc();
				}
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				Log.i("TAG", "shareWeibo onError:" + throwable.toString());
				ToastUtil.showShortToast("分享失败");
				if (callback != null) {
					callback.shareFail();
				}
			}

			@Override
			public void onCancel(Platform platform, int i) {
				Log.i("TAG", "shareWeibo onCancel:");
				ToastUtil.showShortToast("分享取消");

				if (callback != null) {
					callback.shareCancel();
				}
			}
		});
		// The result arrives later through the listener set above, not as a return value.
		weibo.share(sp);
	}

	/**
	 * Every listener method calls its matching method here after its toast. A callback is invoked
	 * only when one was given.
	 */
	public interface ShareCallback {
		public void shareSucc();

		public void shareFail();

		public void shareCancel();
	}

}
