/* Draws one question and its options; shared by the exercise pages. */
var selected = '';
var answered = false;

function $(id) {
    return document.getElementById(id);
}

/* Shows the question, the options that are not empty, and keeps the analysis hidden. */
function drawQuestion(question, a, b, c, d, analysis) {
    selected = '';
    answered = false;
    $('question').innerHTML = question;
    var options = {A: a, B: b, C: c, D: d};
    var html = '';
    for (var letter in options) {
        if (options[letter]) {
            html += '<div class="option" id="option' + letter + '" onclick="pick(\'' + letter + '\')">'
                + '<span class="letter">' + letter + '</span>' + options[letter] + '</div>';
        }
    }
    $('options').innerHTML = html;
    $('analysis').innerHTML = '<b>解析：</b>' + analysis;
    $('analysis').style.display = 'none';
    window.scrollTo(0, 0);
}

/* Toggles a letter in the choice; a choice of several letters is kept in order, e.g. "AC". */
function pick(letter) {
    if (answered) return;
    selected = selected.indexOf(letter) >= 0 ? selected.replace(letter, '') : (selected + letter).split('').sort().join('');
    markChoice(selected);
}

function markChoice(choice) {
    var nodes = document.getElementsByClassName('option');
    for (var i = 0; i < nodes.length; i++) {
        var letter = nodes[i].id.substring(6);
        nodes[i].className = 'option' + (choice.indexOf(letter) >= 0 ? ' chosen' : '');
    }
}

/* Marks the right letters green and a wrong choice red, and shows the analysis. */
function markAnswer(answer, choice) {
    answered = true;
    answer = (answer || '').toUpperCase();
    var nodes = document.getElementsByClassName('option');
    for (var i = 0; i < nodes.length; i++) {
        var letter = nodes[i].id.substring(6);
        if (answer.indexOf(letter) >= 0) {
            nodes[i].className = 'option right';
        } else if (choice.indexOf(letter) >= 0) {
            nodes[i].className = 'option wrong';
        }
    }
    $('analysis').style.display = 'block';
}
