/*
 * Opens the store page named by this class's sublink resource. It picks Amazon first, then an
 * alternative store, then Google Play from the DeviceChecks checks, and hands the built links to
 * DeviceChecks.openLink.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import android.content.Context;
import android.widget.Toast;

public class Market294835
{
  public void runIntent(Context ctx)
  {
    String sublink = ctx.getApplicationContext().getResources().getString(R.string.Market294835_sublink);
    
    if (DeviceChecks.isAmazonDevice())
    {
        String appId = DeviceChecks.toAmazonPath(sublink);
        // An empty Amazon path opens nothing, and a short toast is shown instead.
        if (appId.length() > 0)
        {
            String url = "amzn://apps/" + appId;
            String httpUrl = "http://www.amazon.com/gp/mas/dl/" + appId;
            DeviceChecks.openLink(ctx, url, httpUrl);
        }
        else
        {
            Toast.makeText(ctx, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
        }
    }
    else if (DeviceChecks.isAlternativeStore())
    {
      String crossPromoLink = DeviceChecks.getAlternativeStoreLink(ctx, sublink);
      // A null or empty link opens nothing and shows no message.
      if ((crossPromoLink != null) && (!crossPromoLink.equals("")))
      {
        DeviceChecks.openLink(ctx, crossPromoLink, crossPromoLink);
      }
    }
    else
    {
      String uriString = "market://" + sublink;
      String type;
      if ((sublink.startsWith("details?")) || (sublink.startsWith("developer?")))
      {
        type = "http://play.google.com/store/apps/";
      }
      else if (sublink.startsWith("dev?"))
      {
        type = "https://play.google.com/store/apps/";
      }
      else
      {
        type = "http://play.google.com/store/";
      }
      DeviceChecks.openLink(ctx, uriString, type + sublink);
    }
  }
}
