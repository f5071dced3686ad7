-- A short game script: calls every function of the four fgextension tables once and prints what comes back.
local cb, flurry, tapjoy, filepath = fgextension.chartboost, fgextension.flurry, fgextension.tapjoy, fgextension.filepath

print("chartboost.isFrameworkAvailable", cb.isFrameworkAvailable())
print("chartboost.init", cb.init("example-app-id", "example-app-signature"))
local handlers = {}
for _, name in ipairs({ "shouldRequestInterstitial", "shouldDisplayInterstitial", "didFailToLoadInterstitial",
		"didClickInterstitial", "didCloseInterstitial", "didDismissInterstitial" }) do
	handlers[name] = function() print("handler " .. name) end
end
print("chartboost.registerEventHandler", cb.registerEventHandler(handlers))
print("chartboost.cacheInterstitial", cb.cacheInterstitial("Level Start"))
print("chartboost.hasCachedInterstitial", cb.hasCachedInterstitial("Level Start"))
print("chartboost.showInterstitial", cb.showInterstitial("Level Start"))

print("flurry.isFrameworkAvailable", flurry.isFrameworkAvailable())
print("flurry.init", flurry.init("example-flurry-key"))
print("flurry.logEvent", flurry.logEvent("level_complete", { level = 3, stars = "two" }))

print("tapjoy.isFrameworkAvailable", tapjoy.isFrameworkAvailable())
print("tapjoy.init", tapjoy.init("example-tapjoy-id", "example-tapjoy-key"))

print("filepath.isFrameworkAvailable", filepath.isFrameworkAvailable())
print("filepath.getFilePath", filepath.getFilePath("com.qualetra.bravesmart", "save.dat"))
