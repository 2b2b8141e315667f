/*
 * The stand-in's chat widget, which the app's chat page (configs/chat_wrapper.template) loads: it
 * reads the chat config, shows the room's messages (polling the stand-in's /chat/messages), sends
 * what the user types under the user's name (guests under the config's guest name) and tells the
 * app when it is ready, hidden or closed.
 */
var ChatWidget = {
    start: function (root, options) {
        var config, shown = 0;

        function request(method, url, body, done) {
            var xhr = new XMLHttpRequest();
            xhr.open(method, url);
            xhr.onload = function () {
                if (xhr.status === 200) {
                    done(JSON.parse(xhr.responseText));
                }
            };
            xhr.send(body);
        }

        function element(tag, text) {
            var e = document.createElement(tag);
            if (text) {
                e.textContent = text;
            }
            return e;
        }

        function poll() {
            request("GET", config.messages_url + "?since=" + shown, null, function (messages) {
                for (var i = 0; i < messages.length; i++) {
                    list.appendChild(element("p", messages[i].user + ": " + messages[i].text));
                }
                shown += messages.length;
            });
        }

        var title = element("h3"), list = element("div"), input = element("input"), send = element("button", "Send"),
            hide = element("button", "Hide"), close = element("button", "Close");
        root.appendChild(title);
        root.appendChild(list);
        root.appendChild(input);
        root.appendChild(send);
        root.appendChild(hide);
        root.appendChild(close);
        send.onclick = function () {
            if (input.value) {
                var user = options.username === "undefined" ? config.guest_name : options.username;
                request("POST", config.messages_url, JSON.stringify({user: user, text: input.value}), poll);
                input.value = "";
            }
        };
        hide.onclick = options.onHide;
        close.onclick = options.onClose;
        request("GET", options.configUrl, null, function (loaded) {
            config = loaded;
            title.textContent = config.title;
            poll();
            setInterval(poll, config.poll_seconds * 1000);
            options.onInit();
        });
    }
};
